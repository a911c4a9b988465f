package DranoBex.pewang.company.data

import java.time.Instant

/**
 * One payment read from an SMS. The M-Pesa parser fills every field; the bank and provider parsers
 * use the second constructor, in their own names: their texts carry no transaction cost, and their
 * payments are standard ones.
 */
data class MpesaParsed(
    val code: String,
    val amount: Double,
    val tillName: String,
    val tillNumber: String,
    val dateTime: Instant,
    val balanceAfter: Double,
    val chargeAmount: Double?,
    val hash: String,
    val parseVariant: String,
    val transactionType: PaymentTransactionType,
) {
    constructor(
        reference: String,
        amount: Double,
        payerName: String,
        payerPhone: String,
        receivedAt: Instant,
        businessExpected: Double,
        providerCode: String?,
        _hash: String,
        variant: String,
    ) : this(
        reference, amount, payerName, payerPhone, receivedAt, businessExpected, null, _hash, variant,
        PaymentTransactionType.STANDARD,
    )
}
