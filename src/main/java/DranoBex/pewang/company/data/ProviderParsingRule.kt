/*
 * Describes a rule for reading payments from messages from one trusted sender. The regex is paired
 * with the capture group numbers for the reference, the amount and the name.
 */
package DranoBex.pewang.company.data

import java.util.UUID

/**
 * Every instance built without an id gets a new random UUID, and the group numbers default to 1, 2
 * and 3.
 */
data class ProviderParsingRule(
    val id: String = UUID.randomUUID().toString(),
    val providerName: String,
    val trustedSender: String,
    val regexPattern: String,
    val sampleMessage: String,
    val referenceGroup: Int = 1,
    val amountGroup: Int = 2,
    val nameGroup: Int = 3,
    val enabled: Boolean = true
) {
    /**
     * The keys match the property names that providerRuleFromMap reads, so a round-trip through a
     * map keeps every field, including the id.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "providerName" to providerName,
            "trustedSender" to trustedSender,
            "regexPattern" to regexPattern,
            "sampleMessage" to sampleMessage,
            "referenceGroup" to referenceGroup,
            "amountGroup" to amountGroup,
            "nameGroup" to nameGroup,
            "enabled" to enabled
        )
    }
}
