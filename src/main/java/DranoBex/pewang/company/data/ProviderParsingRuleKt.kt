/*
 * Rebuilds a ProviderParsingRule from a loosely typed map, such as one made by toMap. It rejects
 * incomplete rules and fills the other fields with defaults.
 */
@file:JvmName("ProviderParsingRuleKt")

package DranoBex.pewang.company.data

import java.util.UUID

fun providerRuleFromMap(map: Map<String, Any?>): ProviderParsingRule? {
    val providerName = map["providerName"]?.toString()?.trim().orEmpty()
    val trustedSender = map["trustedSender"]?.toString()?.trim().orEmpty()
    val regexPattern = map["regexPattern"]?.toString()?.trim().orEmpty()
    // Provider name, sender and pattern are trimmed first, so if any of them is whitespace only
    // the result is null.
    if (providerName.isBlank() || trustedSender.isBlank() || regexPattern.isBlank()) return null

    return ProviderParsingRule(
        id = map["id"]?.toString()?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString(),
        providerName = providerName,
        trustedSender = trustedSender,
        regexPattern = regexPattern,
        sampleMessage = map["sampleMessage"]?.toString().orEmpty(),
        referenceGroup = (map["referenceGroup"] as? Number)?.toInt() ?: 1,
        amountGroup = (map["amountGroup"] as? Number)?.toInt() ?: 2,
        nameGroup = (map["nameGroup"] as? Number)?.toInt() ?: 3,
        enabled = map["enabled"] as? Boolean ?: true
    )
}
