/*
 * Turns the text of an incoming mobile-money SMS into an MpesaParsed record, or into null when the
 * text does not fit. parse first collapses whitespace and requires a leading transaction code
 * followed by "Confirmed". It then tries a fixed series of regexes in order: bank B2B till, "You
 * have received", "Confirmed on … received from", agent Give, agent Take, and finally a Take
 * fallback. Once a pattern matches, a failed date, amount or required balance returns null instead
 * of trying the next pattern. Timestamps are read as Nairobi local time, and every record carries
 * a SHA-256 hex hash of the normalized body, while the looksLike… predicates classify text without
 * building a record.
 */
package DranoBex.pewang.company.data

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * All-in-one M-Pesa SMS parser with enhanced Agent Float Withdrawal support.
 *
 * Handles:
 * - Standard PAY_IN (You have received ...)
 * - Agent/Till float deposits (Take Ksh 5,250.00 from ... float balance)
 * - Withdrawal floats (Give Ksh … to …)
 */
object MpesaSmsParser {

    /**
     * Every date conversion here uses this zone, so both parsed SMS timestamps and the "today"
     * check follow Nairobi local time whatever the device zone is.
     */
    val kenyaZone: ZoneId = ZoneId.of("Africa/Nairobi")

    /** Accepts `1/6/2025 2:27 PM` or `14/01/2024 10:57 AM`. */
    private val dateTimeFormatterAmPm: DateTimeFormatter =
        DateTimeFormatter.ofPattern("d/M/uuuu h:mm a", Locale.US)

    /**
     * Anchored at the start of the normalized body and case-sensitive: an 8–14 character
     * upper-case alphanumeric code, then "Confirmed". parse rejects any text without it, and group
     * 1 becomes the record code.
     */
    private val CODE_PREFIX = Regex("""^([A-Z0-9]{8,14})\s+Confirmed\.?\s*""")

    /**
     * Groups are 1 amount, 2 sender name, 3 phone, 4 date and 5 time. The name is lazy, so it
     * stops at the first run of 7–15 digits or asterisks, which lets masked numbers through.
     * Example: "You have received Ksh 1,250.00 from JANE DOE 0712345678 on 1/6/25 at 2:27 PM"
     * gives 1,250.00, JANE DOE, 0712345678, 1/6/25 and 2:27 PM.
     */
    private val RECEIVED_FROM_LINE = Regex(
        """(?is)You\s+have\s+received\s+Ksh\s*([\d,]+\.?\d*)\s+from\s+(.+?)\s+([\d*]{7,15})\s+on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{2}\s*[AP]M)"""
    )

    private val NEW_MPESA_BALANCE = Regex("""(?is)New\s+M-?PESA\s+balance\s+is\s+Ksh\s*([\d,]+\.?\d*)""")

    /**
     * Groups are 1 code, 2 date, 3 time, 4 amount with at most two decimals, 5 numeric sender
     * account and 6 the 12-digit 254 payer number. The ^ anchor relies on the body already being
     * trimmed.
     */
    private val NCBA_TILL_B2B = Regex(
        """(?is)^([A-Z0-9]{8,12})\s+Confirmed\.?\s*on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{1,2}\s*[AP]M)\s+(?:Ksh|KES)\s*([\d,]+(?:\.\d{2})?)\s+received\s+from\s+(\d+)\s*-\s*NCBA\s+Bank\s+M-?pesa:B2B\s+Payment\s+by\s+(254\d{9})\."""
    )

    /**
     * Group 4 is everything after "received from" up to the first period.
     * parseSenderFromReceivedFromClause later splits it into number and name.
     */
    private val ALT_HEADER_AMOUNT = Regex(
        """(?is)Confirmed\.?\s*on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{1,2}\s*[AP]M)\s*KSH?\s*([\d,]+\.?\d*)\s+received\s+from\s+(.+?)\."""
    )
    private val NEW_ACCOUNT_BALANCE = Regex("""(?is)New\s+Account\s+balance\s+is\s+KSH?\s*([\d,]+\.?\d*)""")

    private val NEW_MERCHANT_ACCOUNT_BALANCE =
        Regex("""(?is)New\s+Merchant\s+Account\s+Balance\s+is\s+KSH?\s*([\d,]+\.?\d*)""")

    /**
     * parseAnyAccountBalance checks this first. Its presence also marks an ALT_HEADER_AMOUNT
     * message as an organization-float transfer.
     */
    private val NEW_FLOAT_ORG_BALANCE = Regex(
        """(?is)New\s+Float\s+Account\s+For\s+Organization\s+Balance\s+is\s+KSH?\s*([\d,]+\.?\d*)"""
    )

    /**
     * Captures the withdrawer lazily up to a period followed by a space or the end of text, so a
     * following sentence is not swallowed.
     */
    private val WITHDRAWAL_BY = Regex("""(?is)Withdrawal\s+by\s+(.+?)(?:\.\s|\.\s*$|$)""")

    /**
     * Optional fee; when it is absent, chargeAmount stays null.
     */
    private val TRANSACTION_COST = Regex("""(?is)Transaction\s+cost,\s*KSH?\s*([\d,]+\.?\d*)""")

    /** Date/time after a generic "Confirmed on …" header. */
    private val CONFIRMED_ON_DATETIME = Regex(
        """(?is)Confirmed\.?\s*on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{1,2}\s*[AP]M)"""
    )

    /** Agent outbound cash: Give Ksh X to [Customer Name] ... float balance is Ksh Y */
    private val AGENT_GIVE_FLOAT = Regex(
        """(?is)Give\s+Ksh\s*([\d,]+\.?\d*)\s+to\s+(.+?)\s+New\s+M-?PESA\s+float\s+balance\s+is\s+Ksh\s*([\d,]+\.?\d*)"""
    )

    /**
     * Like the Give pattern, but it accepts "to" or "from" before the counterparty. Group 2 runs
     * up to " New M-PESA float balance".
     */
    private val AGENT_TAKE_FLOAT = Regex(
        """(?is)Take\s+Ksh\s*([\d,]+\.?\d*)\s+(?:to|from)\s+(.+?)\s+New\s+M-?PESA\s+float\s+balance\s+is\s+Ksh\s*([\d,]+\.?\d*)"""
    )
    private val TAKE_WORD = Regex("""(?i)\bTake\b""")          // generic Take-like agent messages

    private val TAKE_AMOUNT =                                  // first amount after Take
        Regex("""(?is)\bTake\s+Ksh?\s*([\d,]+\.?\d*)""")
    /** Fallback "New M-PESA float balance" when AGENT_TAKE_FLOAT pattern fails */
    private val NEW_MPESA_FLOAT_BALANCE =
        Regex("""(?is)New\s+M-?PESA\s+float\s+balance\s+is\s+Ksh?\s*([\d,]+\.?\d*)""")


    /**
     * Compares calendar dates in Nairobi, so an instant at 22:30 UTC (01:30 local) counts as the
     * next day.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun isTodayNairobi(instant: Instant): Boolean {
        val inputDate = instant.atZone(kenyaZone).toLocalDate()
        val today = Instant.now().atZone(kenyaZone).toLocalDate()
        return inputDate == today
    }
    /**
     * Epoch-millisecond overload that delegates to the Instant form.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun isTodayNairobi(time: Long): Boolean {
        val instant = Instant.ofEpochMilli(time)
        return isTodayNairobi(instant)
    }

    /**
     * Works on upper-cased normalized text, so case and line breaks do not matter; all three
     * phrases must appear.
     */
    fun looksLikeAgentWithdrawal(body: String): Boolean {
        val n = normalizeBody(body).uppercase(Locale.US)
        return n.contains("GIVE KSH") && n.contains("FLOAT BALANCE") && n.contains("M-PESA")
    }


    /**
     * Requires the same leading code that parse needs, so text passing here can reach parse's
     * pattern chain.
     */
    fun looksLikeMpesaInbound(body: String): Boolean {
        val n = normalizeBody(body)
        if (!CODE_PREFIX.containsMatchIn(n)) return false
        val u = n.uppercase(Locale.US)
        // Outgoing "sent to" texts are rejected unless they also mention "received".
        if (u.contains("SENT TO") && !u.contains("RECEIVED")) return false
        if (!u.contains("CONFIRMED")) return false
        // Any text containing the word Take passes through looksLikeShopDepositTake, even without
        // "received".
        return u.contains("RECEIVED") || u.contains("YOU HAVE RECEIVED") || looksLikeAgentWithdrawal(n) ||
                looksLikeShopDepositTake(n)
    }

    /**
     * Third-party M-Pesa receipts (e.g. KCB Mobile SMS) that credit KCB User Account.
     * Typical layout differs from Safaricom: "has been received from … M-PESA REF … TRANSACTION REF …"
     */
    fun looksLikeThirdPartyMpesaReceipt(body: String): Boolean {
        // A positive bank-receipt check returns true before any currency test.
        if (BuiltinBankReceiptParser.looksLikeKcbReceipt(body)) return true
        val n = BuiltinBankReceiptParser.normalizeInboundSmsBody(body).uppercase(Locale.US)
        // Every later check requires a KES or KSH marker.
        if ((!n.contains("KES") && !n.contains("KSH"))) return false
        if (n.contains("YOU HAVE RECEIVED") && (n.contains("MPESA REF") || n.contains("M-PESA REF"))) return true
        if (n.contains("M-PESA REF") || n.contains("MPESA REF")) return true
        // This last form needs all three: TRANSACTION, "HAS BEEN RECEIVED FROM" and an M-PESA or
        // MPESA mention.
        if (n.contains("TRANSACTION") && n.contains("HAS BEEN RECEIVED FROM") &&
            (n.contains("M-PESA") || n.contains("MPESA"))
        ) return true
        return false
    }

    /** Safaricom till-to-till style alerts tied to an organization float (withdrawal by counterparty). */
    fun looksLikeTillToTillOrgFloat(body: String): Boolean {
        // All four phrases must appear; their order is not checked.
        val u = normalizeBody(body).uppercase(Locale.US)
        return u.contains("RECEIVED FROM") &&
            u.contains("WITHDRAWAL BY") &&
            u.contains("FLOAT ACCOUNT") &&
            u.contains("ORGANIZATION BALANCE")
    }

    /**
     * Collapses runs of whitespace to single spaces and trims, so "  JOHN   K " becomes "JOHN K".
     */
    private fun cleanName(input: String): String {
        return input.replace(Regex("\\s+"), " ").trim()
    }

    private fun cleanTillToTillSenderName(input: String, body: String): String {
        // Cuts from " Withdrawal by" to the end, so "SHOP A Withdrawal by JOHN" gives "SHOP A". If
        // nothing is left, it uses the withdrawer name from the whole body, and failing that the
        // input, cleaned as is.
        val withoutWd = input.replace(Regex("(?is)\\s+Withdrawal\\s+by\\s+.*"), "").trim()
        if (withoutWd.isNotBlank()) return cleanName(withoutWd)
        WITHDRAWAL_BY.find(body)?.groupValues?.getOrNull(1)?.let { return cleanName(it) }
        return cleanName(input)
    }

    /**
     * Counterparty display for "Take" agent SMS from text after the amount until
     * " New …" / balance wording. Strips leading cash/to/from/for; drops ". Commission …" tail.
     */
    private fun extractTakeCustomerName(input: String): String? {
        // Trace: "Take Ksh 500.00 cash from JOHN DOE 0712345678. New M-PESA float balance …"
        // leaves "cash from JOHN DOE 0712345678." before " New ". After the prefix and the
        // trailing period are stripped, it yields "JOHN DOE 0712345678", so the phone stays in the
        // name.
        val afterAmount = Regex("""(?is)\bTake\s+Ksh?\s*[\d,]+\.?\d*\s*(.*)""").find(input)
            ?.groupValues?.getOrNull(1)?.trim().orEmpty()
        if (afterAmount.isBlank()) return null
        val newMarker = Regex("""(?is)\s+New\s+""").find(afterAmount)
        val beforeNew = if (newMarker != null) afterAmount.substring(0, newMarker.range.first) else afterAmount
        var s = beforeNew.trim()
        if (s.isBlank()) return null
        // Removes only one cash/to/from/for prefix, and only at the start.
        s = s.replace(Regex("(?is)^(cash\\s+)?(to|from|for)\\s+"), "")
        s = s.replace(Regex("""(?is)\.\s*Commission.*$"""), "")
        s = s.replace(Regex("""(?is)\.\s*$"""), "")
        s = cleanName(s.trim())
        return s.ifBlank { null }
    }

    /** Digits-only Kenya MSISDN from "... for 07…." / fragment after Take (best-effort). */
    private fun extractTakeCustomerPhone(input: String): String {
        // Searches only after the first literal, case-sensitive "Take". It returns empty when
        // there is no Take or when no 254… or 0… number follows.
        val sub = input.substringAfter("Take", "")
        val match = Regex("""(254\d{9}|0\d{9})""").find(sub) ?: return ""
        return normalizeKenyaMsisdn(match.value)
    }

    /** Pads single-digit minutes so [parseKenyaDateTime] matches `d/M/uuuu h:mm a`. */
    private fun normalizeAmPmTime(input: String): String {
        // Everything after the first date and its whitespace is treated as the time and padded, so
        // "1/6/2025 2:7 PM" becomes "1/6/2025 2:07 PM".
        return input.replace(Regex("""(\d{1,2}/\d{1,2}/\d{2,4})\s+(.+)$""")) { m ->
            val datePart = m.groupValues[1]
            val timePart = normalizeAmPmTimeForParse(m.groupValues[2])
            "$datePart $timePart"
        }
    }

    /**
     * Pads minutes like `1:2 AM` → `1:02 AM` for the fixed `... h:mm a` pattern.
     */
    internal fun normalizeAmPmTimeForParse(timePart: String): String =
        timePart.replace(Regex("""(\d{1,2}):(\d{1,2})(\s*[AP]M)""")) { m ->
            val min = m.groupValues[2]
            // Two-digit minutes are left alone. A single digit gets a leading zero, and the
            // spacing before AM/PM is kept, so "10:5 AM" becomes "10:05 AM".
            if (min.length >= 2) m.value else "${m.groupValues[1]}:0$min${m.groupValues[3]}"
        }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun parseKenyaDateTime(input: String): Instant? {
        // Any parse failure, such as hour 13 with PM, yields null, which lets callers return null
        // in turn.
        return try {
            val normalized = normalizeAmPmTime(input.trim())
            LocalDateTime.parse(normalized, dateTimeFormatterAmPm)
                .atZone(kenyaZone)
                .toInstant()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Newlines become spaces and whitespace runs collapse, so multi-line messages fit the
     * single-line regexes and texts differing only in spacing hash alike.
     */
    private fun normalizeBody(body: String): String =
        body.trim()
            .replace("\n", " ")
            .replace(Regex("\\s+"), " ")

    /**
     * Expands two-digit years with a pivot at 70, so 25 becomes 2025 and 85 becomes 1985. It also
     * drops leading zeros, turning 01/06/25 into 1/6/2025. Input that is not three numeric parts
     * comes back unchanged.
     */
    private fun normalizeTwoDigitYear(input: String): String {
        val parts = input.split('/')
        return if (parts.size == 3) {
            val day = parts[0].toIntOrNull() ?: return input
            val month = parts[1].toIntOrNull() ?: return input
            val year = parts[2].toIntOrNull() ?: return input
            val fullYear = if (parts[2].length == 2) {
                if (year >= 70) 1900 + year else 2000 + year
            } else year
            "$day/$month/$fullYear"
        } else input
    }

    /** Fallback parser for generic "Take" agent messages with a "Confirmed on" header. */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun parseShopDepositTakeFlexible(
        body: String,
        code: String,
        confirmed: MatchResult?
    ): MpesaParsed? {
        // Find first amount after Take
        val amount = TAKE_AMOUNT.find(body)?.groupValues?.getOrNull(1)?.let(::parseAmount)
            ?: Regex("""(?is)Ksh?\s*([\d,]+\.?\d*)""")
                .find(body.substringAfter("Take", body))?.groupValues?.getOrNull(1)
                ?.let(::parseAmount)

        // A missing or zero amount rejects the message. If the Take-amount pattern fails, the
        // first Ksh amount after "Take" is used instead.
        if (amount == null || amount <= 0.0) return null

        // Timestamp from header
        val dateTime: Instant = confirmed?.let { m ->
            val datePart = normalizeTwoDigitYear(m.groupValues[1])
            // The caller supplies the header match. Without it, or without a parseable timestamp,
            // the function returns null.
            val timePart = m.groupValues[2].trim().uppercase(Locale.US)
            parseKenyaDateTime("$datePart $timePart")
        } ?: return null

        // The float balance is preferred, then the general balance lookup.
        val balanceAfter = NEW_MPESA_FLOAT_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let(::parseAmount)
            ?: parseAnyAccountBalance(body)
            ?: 0.0 // no balance clause: 0.0, as for the other texts that carry none

        val tillName = extractTakeCustomerName(body).orEmpty()
        // The customer phone goes into tillNumber and is empty when no number follows Take.
        val tillPhone = extractTakeCustomerPhone(body)

        return MpesaParsed(
            code = code,
            amount = amount,
            tillName = tillName,
            tillNumber = tillPhone,
            dateTime = dateTime,
            balanceAfter = balanceAfter,
            chargeAmount = null,
            hash = sha256Hex(body),
            parseVariant = "agent_take_float",
            transactionType = PaymentTransactionType.SHOP_DEPOSIT,
        )
    }

    /**
     * Returns lowercase hex, 64 characters for any input.
     */
    internal fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun parse(fullBody: String): MpesaParsed? {
        val body = normalizeBody(fullBody)
        // Without the leading code, no pattern is tried.
        val codeMatch = CODE_PREFIX.find(body) ?: return null
        val code = codeMatch.groupValues[1].uppercase(Locale.US)

        // This most specific pattern goes first, because ALT_HEADER_AMOUNT would also fit its
        // "Confirmed on … received from" text.
        NCBA_TILL_B2B.find(body)?.let { m ->
            val datePart = normalizeTwoDigitYear(m.groupValues[2])
            // The formatter matches AM/PM text case-sensitively, so the time is upper-cased.
            val timePart = m.groupValues[3].trim().uppercase(Locale.US)
            val amount = parseAmount(m.groupValues[4]) ?: return null
            val tillAccount = m.groupValues[5].trim()
            val tillNumber = normalizeKenyaMsisdn(m.groupValues[6])
            val dateTime = parseKenyaDateTime("$datePart $timePart") ?: return null
            // A missing balance clause makes parse return null instead of trying later patterns.
            val balanceAfter = parseAnyAccountBalance(body) ?: return null
            val charge = TRANSACTION_COST.find(body)?.groupValues?.getOrNull(1)?.let { parseAmount(it) }
            // The display name embeds the normalized payer number from group 6.
            return MpesaParsed(
                code, amount,
                tillName = "NCBA B2B Payment ($tillNumber)",
                tillNumber = tillNumber,
                dateTime = dateTime,
                balanceAfter = balanceAfter,
                chargeAmount = charge,
                hash = sha256Hex(body),
                parseVariant = "ncba_till_b2b",
                transactionType = PaymentTransactionType.STANDARD,
            )
        }

        RECEIVED_FROM_LINE.find(body)?.let { m ->
            val amount = parseAmount(m.groupValues[1]) ?: return null
            val tillName = cleanName(m.groupValues[2].trim())
            // Asterisks are dropped here, so 0712***678 becomes 0712678, which neither phone rule
            // rewrites.
            val tillNumber = normalizeKenyaMsisdn(m.groupValues[3])
            val datePart = normalizeTwoDigitYear(m.groupValues[4])
            val timePart = m.groupValues[5].trim().uppercase(Locale.US)
            val combined = "$datePart $timePart"
            val dateTime = parseKenyaDateTime(combined) ?: return null
            // This variant needs the M-PESA balance phrase specifically, not the other balance
            // phrasings.
            val balanceAfter = NEW_MPESA_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let { parseAmount(it) } ?: return null
            return MpesaParsed(
                code, amount,
                tillName = tillName,
                tillNumber = tillNumber,
                dateTime = dateTime,
                balanceAfter = balanceAfter,
                chargeAmount = null,
                hash = sha256Hex(body),
                parseVariant = "received_from_balance",
                transactionType = PaymentTransactionType.STANDARD,
            )
        }

        ALT_HEADER_AMOUNT.find(body)?.let { m ->
            val datePart = normalizeTwoDigitYear(m.groupValues[1])
            val timePart = m.groupValues[2].trim().uppercase(Locale.US)
            val amount = parseAmount(m.groupValues[3]) ?: return null
            val senderRaw = m.groupValues[4].trim()
            val combined = "$datePart $timePart"
            val dateTime = parseKenyaDateTime(combined) ?: return null
            val balanceAfter = parseAnyAccountBalance(body) ?: return null
            // The organization-float phrase switches both the name cleanup and the parseVariant
            // label.
            val isOrgFloat = NEW_FLOAT_ORG_BALANCE.containsMatchIn(body)
            val charge = TRANSACTION_COST.find(body)?.groupValues?.getOrNull(1)?.let { parseAmount(it) }
            val (phone, name) = parseSenderFromReceivedFromClause(senderRaw)
            val customerName = if (isOrgFloat) cleanTillToTillSenderName(name, body) else name
            return MpesaParsed(
                code = code,
                amount = amount,
                tillName = customerName,
                tillNumber = phone,
                dateTime = dateTime,
                balanceAfter = balanceAfter,
                chargeAmount = charge,
                hash = sha256Hex(body),
                parseVariant = if (isOrgFloat) "received_from_org_float_balance" else "received_from_account_balance",
                transactionType = PaymentTransactionType.STANDARD,
            )
        }

        // Agent Give Float (customer money sent out)
        AGENT_GIVE_FLOAT.find(body)?.let { m ->
            val amount = parseAmount(m.groupValues[1]) ?: return null
            // Group 2 covers everything between "to" and the float-balance phrase, so a phone
            // number there stays in the name.
            val tillName = cleanName(m.groupValues[2])
            val balance = parseAmount(m.groupValues[3]) ?: return null
            // The timestamp comes from a separate "Confirmed on" header; without it the message is
            // rejected.
            val confirmed = CONFIRMED_ON_DATETIME.find(body) ?: return null
            val datePart = normalizeTwoDigitYear(confirmed.groupValues[1])
            val timePart = confirmed.groupValues[2].trim().uppercase(Locale.US)
            val dateTime = parseKenyaDateTime("$datePart $timePart") ?: return null
            // tillNumber is always empty for Give messages.
            return MpesaParsed(
                code, amount, tillName, "",
                dateTime = dateTime,
                balanceAfter = balance,
                chargeAmount = null,
                hash = sha256Hex(body),
                parseVariant = "agent_give_float",
                transactionType = PaymentTransactionType.AGENT,
            )
        }

        // Reached only when no earlier pattern matched, so text fitting both Give and Take gets
        // the Give result.
        AGENT_TAKE_FLOAT.find(body)?.let { m ->
            val amount = parseAmount(m.groupValues[1]) ?: return null
            val tillName = cleanName(m.groupValues[2])
            val balance = parseAmount(m.groupValues[3]) ?: return null
            val confirmed = CONFIRMED_ON_DATETIME.find(body) ?: return null
            val datePart = normalizeTwoDigitYear(confirmed.groupValues[1])
            val timePart = confirmed.groupValues[2].trim().uppercase(Locale.US)
            val dateTime = parseKenyaDateTime("$datePart $timePart") ?: return null
            // Uses the same agent_take_float and SHOP_DEPOSIT labels as the flexible fallback.
            return MpesaParsed(
                code, amount, tillName, "",
                dateTime = dateTime,
                balanceAfter = balance,
                chargeAmount = null,
                hash = sha256Hex(body),
                parseVariant = "agent_take_float",
                transactionType = PaymentTransactionType.SHOP_DEPOSIT,
            )
        }

        // Fallback for OUTBOUND/SHOP DEPOSIT
        if (looksLikeShopDepositTake(body)) {
            // The header match may be null, in which case the fallback returns null.
            return parseShopDepositTakeFlexible(body, code, CONFIRMED_ON_DATETIME.find(body))
        }

        return null
    }
    /** True when the SMS contains the word "Take" (generic Take-like agent messages). */
    fun looksLikeShopDepositTake(body: String): Boolean =
        TAKE_WORD.containsMatchIn(normalizeBody(body))


    /**
     * Strips commas only, so "5,250.00" gives 5250.0, while "" or "1.2.3" gives null.
     */
    internal fun parseAmount(s: String): Double? =
        s.replace(",", "").trim()
            .toDoubleOrNull()

    /**
     * Precedence is organization float, then account, then merchant account, then M-PESA balance.
     * An unparseable earlier clause falls through to the next one.
     */
    private fun parseAnyAccountBalance(body: String): Double? {
        NEW_FLOAT_ORG_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let {
            parseAmount(it)?.let { return it }
        }
        NEW_ACCOUNT_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let {
            parseAmount(it)?.let { return it }
        }
        NEW_MERCHANT_ACCOUNT_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let {
            parseAmount(it)?.let { return it }
        }
        NEW_MPESA_BALANCE.find(body)?.groupValues?.getOrNull(1)?.let { return parseAmount(it) }
        return null
    }

    /**
     * Keeps digits only. 254 numbers of 12 or more digits are cut to 12. Ten-digit numbers
     * starting with 0 have the 0 replaced by 254, so 0712345678 becomes 254712345678. Anything
     * else, including empty input, comes back as bare digits.
     */
    internal fun normalizeKenyaMsisdn(raw: String): String {
        val d = raw.filter { it.isDigit() }
        if (d.startsWith("254") && d.length >= 12) return d.take(12)
        if (d.startsWith("0") && d.length == 10) return "254" + d.drop(1)
        return d
    }

    /**
     * Returns (number, name). A leading run of 9–12 digits is normalized as a phone, and the rest,
     * minus leading dashes and colons, becomes the name. Trace: "254712345678 - JOHN DOE" gives
     * ("254712345678", "JOHN DOE"). If nothing remains, the whole clause is the name.
     */
    internal fun parseSenderFromReceivedFromClause(raw: String): Pair<String, String> {
        val t = raw.trim()
        val msisdn = Regex("""^(\d{9,12})""").find(t)
        if (msisdn != null) {
            return normalizeKenyaMsisdn(msisdn.groupValues[1]) to cleanName(
                t.removePrefix(msisdn.value).trim().dropWhile { it == '-' || it == ':' }.trim()
                    .ifBlank { t })
        }
        // A 4–8 digit code is kept without phone normalization. This form needs the dash right
        // after the digits; the next one allows spaces around it.
        Regex("""^(\d{4,8})-(.+)""").find(t)?.let { return it.groupValues[1] to cleanName(it.groupValues[2]) }
        Regex("""^(\d{4,8})\s*-\s*(.+)""").find(t)?.let { return it.groupValues[1] to cleanName(it.groupValues[2]) }
        // With no leading code, the number is empty and the whole clause is the name.
        return "" to cleanName(t)
    }
}
