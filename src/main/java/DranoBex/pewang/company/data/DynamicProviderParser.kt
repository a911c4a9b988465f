/*
 * Parses a bank SMS with user-supplied ProviderParsingRule entries instead of fixed patterns.
 * parse normalizes the whitespace in the body and walks the enabled rules in list order. For each
 * rule whose trustedSender equals the SMS sender after uppercasing and removing spaces, it
 * compiles the rule's regex and reads the reference, amount and name from the group numbers the
 * rule names. The first rule that yields a non-blank reference and an amount not at or below zero
 * produces the MpesaParsed; otherwise the result is null.
 */
package DranoBex.pewang.company.data

import java.security.MessageDigest
import java.time.Instant
import java.util.Locale
import java.util.regex.Pattern

object DynamicProviderParser {

    /**
     * For example, "Kcb Bank" and "KCB BANK" both become KCBBANK; only spaces are removed, not
     * other whitespace.
     */
    private fun normalizeSender(sender: String): String =
        sender.uppercase(Locale.US).replace(" ", "")

    private fun sha256Hex(text: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        val bytes = md.digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun parse(fullBody: String, sender: String?, rules: List<ProviderParsingRule>): MpesaParsed? {
        // A missing sender ends parsing, because rules are selected by sender.
        if (fullBody.isBlank() || sender.isNullOrBlank()) return null

        val senderNormalized = normalizeSender(sender)
        
        // Ensure normalized whitespace 
        val text = fullBody.trim().replace("\n", " ").replace(Pattern.compile("\\s+").toRegex(), " ")

        // Evaluate only rules that are enabled and match the sender
        val validRules = rules.filter { it.enabled }
        
        for (rule in validRules) {
            // An invalid pattern is skipped with continue rather than failing the message, and
            // each pattern is compiled again on every call.
            if (normalizeSender(rule.trustedSender) == senderNormalized) {
                // Attempt match
                val regex = try { Regex(rule.regexPattern) } catch (e: Throwable) { null } ?: continue
                val match = regex.find(text) ?: continue

                // A group index beyond the match's groups, or a group that did not take part in
                // the match, gives an empty string instead of throwing.
                val refStr = match.groupValues.getOrNull(rule.referenceGroup)?.trim() ?: ""
                val amountStr = match.groupValues.getOrNull(rule.amountGroup)?.trim() ?: ""
                val nameStr = match.groupValues.getOrNull(rule.nameGroup)?.trim() ?: ""

                // Commas are stripped, so 1,250.00 becomes 1250.0; other text that does not parse
                // as a number makes the amount null.
                val amountDouble = amountStr.replace(",", "").toDoubleOrNull()

                // A rule that matches but fails these checks does not end the search; the next
                // enabled rule for the same sender is tried.
                if (refStr.isNotBlank() && amountDouble != null && !(amountDouble <= 0)) {
                    // The phone is the raw sender, the time is the current instant, and a blank
                    // name becomes Unknown; the variant carries the lowercased provider name, e.g.
                    // dynamic_kcb.
                    return MpesaParsed(
                        reference = refStr.uppercase(Locale.US),
                        amount = amountDouble,
                        payerName = nameStr.ifBlank { "Unknown" },
                        payerPhone = sender,
                        receivedAt = Instant.now(),
                        businessExpected = 0.0,
                        providerCode = null,
                        _hash = sha256Hex(text),
                        variant = "dynamic_${rule.providerName.lowercase(Locale.US)}"
                    )
                }
            }
        }
        return null
    }
}
