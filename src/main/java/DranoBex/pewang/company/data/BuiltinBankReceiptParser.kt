/*
 * Turns an incoming bank SMS about an M-Pesa payment into an MpesaParsed record by trying fixed
 * message shapes for four banks. parse normalizes the body once, offers it to the KCB, Co-op, DTB
 * and NCBA parsers in that order, and returns the first non-null result. Each bank parser first
 * checks cheap uppercase keywords and then runs its regex. It reads the amount, name, reference
 * and, for some banks, the phone and time from capture groups, and rejects a zero or negative
 * amount or a blank name or reference. Times are read in MpesaSmsParser.kenyaZone, and the hash is
 * the SHA-256 of the normalized text.
 */
package DranoBex.pewang.company.data

import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.regex.Pattern

/**
 * Built-in human SMS parsers for default banks (KCB, Co-op, DTB, NCBA).
 */
object BuiltinBankReceiptParser {

    /**
     * Matches a forwarded-chat prefix such as "[12:00] Shop: Dear ...": a closing bracket, a label
     * running up to the first colon, then a body that starts with Dear and runs to the end; group
     * 1 keeps only that body.
     */
    private val WHATSAPP_PREFIX =
        Regex("\\]\\s*[^:]+:\\s*(Dear[\\s\\S]+)$")

    /** KCB · INCOMING — `{REF} completed. You have received KES {amt} from {name} {msisdn} for account ...` */
    private val KCB_RECEIVED = Regex(
        """(?is)^([A-Z0-9]{8,12})\s+completed\.?\s+You\s+have\s+received\s+KES\s*([\d,]+(?:\.\d{2})?)\s+from\s+(.+?)\s+(254\d{9})\s+for\s+account\s+.+?\s+on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{1,2}\s*[AP]M)""",
    )

    /** Co-op · INCOMING — `Dear X, you have received Ksh amt from NAME for NUMBER on D/M/YY at HH:MM:SS. MPESA Ref. REF` */
    private val COOP_RECEIVED = Regex(
        """(?is)Dear\s+.+?,\s*you\s+have\s+received\s+(?:Ksh|KES)\.?\s*([\d,]+(?:\.\d{1,2})?)\s+from\s+(.+?)\s+for\s+\d+\s+on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2}:\d{2}:\d{2})\.\s*MPESA\s+Ref\.\s*([A-Z0-9]{8,12})""",
    )

    /** NCBA · INCOMING — KES amt … received from Name NNN***N on … M-PESA Ref: REF */
    private val NCBA_RECEIVED = Regex(
        """(?is).{0,160}?KES\s*([\d,]+(?:\.\d{2})?).*?received\s+from\s+([A-Za-z][A-Za-z .'-]*?)\s+\d{3}\*+\d+\s+on.+?(?:M-Pesa|M-PESA)\s+Ref:\s*([A-Z0-9]+)""",
    )

    /** DTB · INCOMING — you have received KES amt from NAME MSISDN MPesa Ref: REF */
    private val DTB_RECEIVED = Regex(
        """(?is)you\s+have\s+received\s+KES\s*([\d,]+(?:\.\d{2})?).*?from\s+(.+?)\s+(254\d{9})\s+MPesa\s+Ref:\s*([A-Z0-9]+)""",
    )

    fun looksLikeKcbReceipt(body: String): Boolean {
        // All four words must appear somewhere in the body, in any case, so a message without the
        // literal KCB is never treated as KCB even if KCB_RECEIVED would match it.
        val t = normalizeInboundSmsBody(body).uppercase(Locale.US)
        return t.contains("COMPLETED") &&
            t.contains("YOU HAVE RECEIVED") &&
            t.contains("KES") &&
            t.contains("KCB")
    }

    fun normalizeInboundSmsBody(raw: String): String {
        // Trims the body, turns newlines into spaces and collapses each whitespace run to one
        // space, so the patterns' separators line up and the hash does not depend on line breaks.
        var t = raw.trim().replace("\n", " ").replace(Pattern.compile("\\s+").toRegex(), " ")
        // When the prefix is present, only the Dear part is kept; otherwise the collapsed text is
        // returned as it is.
        val prefixed = WHATSAPP_PREFIX.find(t)
        if (prefixed != null) {
            t = prefixed.groupValues[1].trim()
        }
        return t
    }

    fun parse(body: String, sender: String?): MpesaParsed? {
        if (body.isBlank()) return null
        val text = normalizeInboundSmsBody(body)
        // Order matters: Co-op and DTB share the same keyword gate, so a body that fits the Co-op
        // pattern is labelled coop_received before DTB is tried.
        return parseKcb(text, sender)
            ?: parseCoop(text, sender)
            ?: parseDtb(text, sender)
            ?: parseNcba(text, sender)
    }

    private fun parseKcb(text: String, sender: String?): MpesaParsed? {
        if (!looksLikeKcbReceipt(text)) return null
        val m = KCB_RECEIVED.find(text) ?: return null
        // Group 2 holds the amount, e.g. 1,500.00; a null from parseAmount, or a value of zero or
        // less, ends the match.
        val amount = MpesaSmsParser.parseAmount(m.groupValues[2]) ?: return null
        if (amount <= 0) return null
        val name = m.groupValues[3].trim()
        // KCB messages carry the payer's 254-prefixed number, unlike Co-op and NCBA, which fall
        // back to the sender.
        val phone = MpesaSmsParser.normalizeKenyaMsisdn(m.groupValues[4])
        val ref = m.groupValues[1].trim().uppercase(Locale.US)
        if (ref.isBlank() || name.isBlank()) return null
        // Group 5 is the date and group 6 the 12-hour time; if the pair cannot be parsed, the
        // current instant is used instead of failing the whole receipt.
        val at =
            parseKcbInstant(m.groupValues[5], m.groupValues[6]) ?: Instant.now()
        return MpesaParsed(
            reference = ref,
            amount = amount,
            payerName = name,
            payerPhone = phone,
            receivedAt = at,
            businessExpected = 0.0,
            providerCode = null,
            _hash = sha256Hex(text),
            variant = "kcb_received",
        )
    }

    private val kcbDateTimeFormatter =
        DateTimeFormatter.ofPattern("d/M/uuuu h:mm a", Locale.US)

    private fun parseKcbInstant(date: String, time: String): Instant? {
        // The time is uppercased so the AM/PM marker fits the US-locale a field before
        // MpesaSmsParser reshapes it.
        val td = time.trim().uppercase(Locale.US)
        val timePart = MpesaSmsParser.normalizeAmPmTimeForParse(td)
        val datePart = normalizeKcbDate(date)
        return try {
            // The joined string, e.g. 5/3/2024 2:05 PM, is read as local time in the Kenya zone
            // and converted to an Instant; a bad date or time returns null.
            LocalDateTime.parse("$datePart $timePart", kcbDateTimeFormatter)
                .atZone(MpesaSmsParser.kenyaZone).toInstant()
        } catch (_: DateTimeParseException) {
            null
        }
    }

    /**
     * Expands a two-digit year for the uuuu patterns, with 70 as the pivot: 5/3/24 becomes
     * 5/3/2024 and 1/1/85 becomes 1/1/1985. Leading zeros are dropped, so 05/03/24 also becomes
     * 5/3/2024. Input without three numeric slash-separated parts comes back unchanged, and the
     * formatter then decides whether it parses.
     */
    private fun normalizeKcbDate(s: String): String {
        val parts = s.split('/')
        if (parts.size != 3) return s
        val d = parts[0].toIntOrNull() ?: return s
        val m = parts[1].toIntOrNull() ?: return s
        val y = parts[2].toIntOrNull() ?: return s
        val y4 = if (parts[2].length == 2) y + if (y >= 70) 1900 else 2000 else y
        return "$d/$m/$y4"
    }

    private fun parseCoop(text: String, sender: String?): MpesaParsed? {
        // This cheap keyword gate runs before the regex; the same two phrases also open parseDtb.
        if (!text.uppercase(Locale.US).contains("YOU HAVE RECEIVED") ||
            !text.uppercase(Locale.US).contains("MPESA REF")
        ) {
            return null
        }
        val m = COOP_RECEIVED.find(text) ?: return null
        val amount = MpesaSmsParser.parseAmount(m.groupValues[1]) ?: return null
        if (amount <= 0) return null
        // The groups are 1 amount, 2 name, 3 date, 4 24-hour time and 5 reference; the number
        // after "for" is matched but not kept.
        val name = m.groupValues[2].trim()
        val ref = m.groupValues[5].trim().uppercase(Locale.US)
        if (ref.isBlank() || name.isBlank()) return null
        // The message has no payer number, so payerPhone is the SMS sender, or empty when the
        // sender is null.
        return MpesaParsed(
            reference = ref,
            amount = amount,
            payerName = name,
            payerPhone = sender ?: "",
            receivedAt = parseCoopInstant(m.groupValues[3], m.groupValues[4]) ?: Instant.now(),
            businessExpected = 0.0,
            providerCode = null,
            _hash = sha256Hex(text),
            variant = "coop_received",
        )
    }

    private val coopDateTimeFormatter =
        DateTimeFormatter.ofPattern("d/M/uuuu H:mm:ss", Locale.US)

    /**
     * Co-op times are 24-hour with seconds, e.g. 5/3/2024 14:05:09, and the date goes through the
     * same year expansion as KCB.
     */
    private fun parseCoopInstant(date: String, time: String): Instant? = try {
        LocalDateTime.parse("${normalizeKcbDate(date)} $time", coopDateTimeFormatter)
            .atZone(MpesaSmsParser.kenyaZone).toInstant()
    } catch (_: DateTimeParseException) {
        null
    }

    private fun parseDtb(text: String, sender: String?): MpesaParsed? {
        val u = text.uppercase(Locale.US)
        if (!u.contains("YOU HAVE RECEIVED") || !u.contains("MPESA REF")) return null
        val m = DTB_RECEIVED.find(text) ?: return null
        val amount = MpesaSmsParser.parseAmount(m.groupValues[1]) ?: return null
        if (amount <= 0) return null
        val name = m.groupValues[2].trim()
        val phone = MpesaSmsParser.normalizeKenyaMsisdn(m.groupValues[3])
        val ref = m.groupValues[4].trim().uppercase(Locale.US)
        if (ref.isBlank() || name.isBlank()) return null
        // DTB_RECEIVED captures no time, so the date and time are searched for separately with
        // DTB_DATETIME.
        val at = parseDtbInstant(text) ?: Instant.now()
        return MpesaParsed(
            reference = ref,
            amount = amount,
            payerName = name,
            payerPhone = phone,
            receivedAt = at,
            businessExpected = 0.0,
            providerCode = null,
            _hash = sha256Hex(text),
            variant = "dtb_received",
        )
    }

    /**
     * Accepts either a dot or a colon between hour and minute, e.g. "on 5/3/24 at 2:05 PM".
     */
    private val DTB_DATETIME = Regex(
        """(?is)on\s+(\d{1,2}/\d{1,2}/\d{2,4})\s+at\s+(\d{1,2})[.:](\d{2})\s*([AP]M)""",
    )

    private val dtbDateTimeFormatter =
        DateTimeFormatter.ofPattern("d/M/uuuu 'at' h.mm a", Locale.US)

    private fun parseDtbInstant(text: String): Instant? {
        val m = DTB_DATETIME.find(text) ?: return null
        val dateStr = normalizeKcbDate(m.groupValues[1])
        val h = m.groupValues[2]
        val min = m.groupValues[3]
        val ap = m.groupValues[4]
        // The time is rebuilt with a dot whatever separator the message used, e.g. 5/3/2024 at
        // 2.05 PM, so it fits dtbDateTimeFormatter.
        val joined = "$dateStr at $h.$min $ap"
        return try {
            LocalDateTime.parse(joined, dtbDateTimeFormatter)
                .atZone(MpesaSmsParser.kenyaZone).toInstant()
        } catch (_: DateTimeParseException) {
            null
        }
    }

    private fun parseNcba(text: String, sender: String?): MpesaParsed? {
        val u = text.uppercase(Locale.US)
        // The gate accepts M-PESA REF or MPESA REF, while NCBA_RECEIVED then looks for the
        // hyphenated "M-Pesa Ref:" in any case.
        if (!u.contains("M-PESA REF") && !u.contains("MPESA REF")) return null
        if (!u.contains("RECEIVED FROM")) return null
        // KES must start within the first 161 characters, and the name, made of letters, spaces,
        // dots, apostrophes and hyphens, must be followed by a masked number such as 254***123.
        val m = NCBA_RECEIVED.find(text) ?: return null
        val amount = MpesaSmsParser.parseAmount(m.groupValues[1]) ?: return null
        if (amount <= 0) return null
        val name = m.groupValues[2].trim()
        val ref = m.groupValues[3].trim().uppercase(Locale.US)
        if (ref.isBlank() || name.isBlank()) return null
        val phone = sender ?: ""
        // No phone or time is read from an NCBA message: the phone is the sender, or NCBA_BANK
        // when the sender is blank or null, and receivedAt is the current instant.
        return MpesaParsed(
            reference = ref,
            amount = amount,
            payerName = name,
            payerPhone = if (phone.isNotBlank()) phone else "NCBA_BANK",
            receivedAt = Instant.now(),
            businessExpected = 0.0,
            providerCode = null,
            _hash = sha256Hex(text),
            variant = "ncba_received",
        )
    }

    /**
     * Returns the 64-character lowercase hex SHA-256 of the UTF-8 bytes of the text, printing each
     * byte as two digits.
     */
    private fun sha256Hex(text: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val bytes = md.digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
