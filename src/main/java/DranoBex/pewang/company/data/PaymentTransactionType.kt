/*
 * Names the transaction kinds and maps them to and from Firestore strings and parser variant
 * names.
 */
package DranoBex.pewang.company.data

enum class PaymentTransactionType {
    STANDARD,
    AGENT,
    SHOP_DEPOSIT,
    ;

    val firestoreValue: String
        get() = when (this) {
            STANDARD -> "standard"
            AGENT -> "agent"
            SHOP_DEPOSIT -> "shop_deposit"
        }

    val isAgent: Boolean
        get() = this == AGENT

    companion object {
        /**
         * Trimmed and lower-cased first; null or unknown values become STANDARD.
         */
        fun fromFirestore(value: String?): PaymentTransactionType =
            when (value?.trim()?.lowercase()) {
                "agent" -> AGENT
                "shop_deposit", "shopdeposit" -> SHOP_DEPOSIT
                else -> STANDARD
            }

        fun fromParserVariant(parserVariant: String?): PaymentTransactionType =
            when {
                // "agent_take" is tested before the broader "agent", so "x_agent_take" gives
                // SHOP_DEPOSIT; every other variant containing "agent" gives AGENT.
                parserVariant?.contains("agent_take", ignoreCase = true) == true -> SHOP_DEPOSIT
                parserVariant?.contains("agent_give", ignoreCase = true) == true -> AGENT
                parserVariant?.contains("agent", ignoreCase = true) == true -> AGENT
                else -> STANDARD
            }
    }
}
