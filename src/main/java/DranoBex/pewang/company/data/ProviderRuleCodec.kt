/*
 * Converts provider parsing rules to and from a JSON array string, the form in which they are kept
 * as a single stored preference. decode is lenient. Blank input, malformed JSON or any thrown
 * exception gives an empty list. Elements that are not objects, or that lack a provider name,
 * trusted sender or pattern, are skipped. encode writes every rule field.
 */
package DranoBex.pewang.company.data

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object ProviderRuleCodec {
    fun decode(raw: String): List<ProviderParsingRule> {
        if (raw.isBlank()) {
            return emptyList()
        }

        // runCatching turns a parse failure into an empty list, so one corrupt stored string hides
        // all rules instead of throwing to the caller.
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (index in 0 until array.length()) {
                    // Elements that are not objects, such as strings, numbers or nulls, are
                    // skipped without failing the whole array.
                    val item = array.optJSONObject(index) ?: continue
                    val providerName = item.optString("providerName").trim()
                    val trustedSender = item.optString("trustedSender").trim()
                    val regexPattern = item.optString("regexPattern").trim()
                    // The three fields are trimmed before this check, so whitespace-only values
                    // count as missing.
                    if (providerName.isBlank() || trustedSender.isBlank() || regexPattern.isBlank()) {
                        continue
                    }

                    // A missing or blank id gets a fresh random UUID on each decode, so it stays
                    // stable only once the rule is re-encoded. The group indices default to 1, 2
                    // and 3, and enabled defaults to true.
                    add(
                        ProviderParsingRule(
                            id = item.optString("id").ifBlank { UUID.randomUUID().toString() },
                            providerName = providerName,
                            trustedSender = trustedSender,
                            regexPattern = regexPattern,
                            sampleMessage = item.optString("sampleMessage"),
                            referenceGroup = item.optInt("referenceGroup", 1),
                            amountGroup = item.optInt("amountGroup", 2),
                            nameGroup = item.optInt("nameGroup", 3),
                            enabled = item.optBoolean("enabled", true),
                        ),
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    fun encode(rules: List<ProviderParsingRule>): String {
        val array = JSONArray()
        rules.forEach { rule ->
            array.put(
                JSONObject()
                    .put("id", rule.id)
                    .put("providerName", rule.providerName)
                    .put("trustedSender", rule.trustedSender)
                    .put("regexPattern", rule.regexPattern)
                    .put("sampleMessage", rule.sampleMessage)
                    .put("referenceGroup", rule.referenceGroup)
                    .put("amountGroup", rule.amountGroup)
                    .put("nameGroup", rule.nameGroup)
                    .put("enabled", rule.enabled),
            )
        }
        return array.toString()
    }
}
