/*
 * Turns payment records from two sources into one display model: JSON arrays from an API call and
 * Firestore document snapshots. Both paths clamp the claimed and remaining amounts at zero the
 * same way and pass them to resolvePaymentStatus for the status. Both take the transaction type
 * from "transactionType", and fall back to "parserVariant" only when that first lookup gives
 * STANDARD. The API path drops records with a blank code or an amount that is not finite and
 * positive, and it fills balance and cost with fixed values. The snapshot path needs both
 * amountKes and newBalanceKes, and uses the document id when the code is missing.
 */
package DranoBex.pewang.company.data

import com.google.firebase.firestore.DocumentSnapshot
import java.time.Instant
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

data class PaymentUiModel(
    val mpesaCode: String,
    val amountKes: Double,
    val senderName: String,
    val senderPhone: String,
    val receivedAtMillis: Long,
    val newBalanceKes: Double,
    val transactionCostKes: Double?,
    val status: PaymentRecordStatus,
    val claimedKes: Double,
    val remainingKes: Double,
    val transactionType: PaymentTransactionType = PaymentTransactionType.STANDARD
) {
    fun isAgent(): Boolean = transactionType.isAgent

    companion object {
        fun fromApiArray(array: JSONArray?): List<PaymentUiModel> {
            // A null or empty array returns an empty list before any list is allocated.
            if (array == null || array.length() == 0) return emptyList()
            val out = mutableListOf<PaymentUiModel>()
            for (i in 0 until array.length()) {
                // Elements that are not JSON objects are skipped, and records rejected by
                // fromApiJson are dropped too, so the result can be shorter than the input.
                val obj = array.optJSONObject(i) ?: continue
                fromApiJson(obj)?.let { out.add(it) }
            }
            return out.toList()
        }

        fun fromApiJson(obj: JSONObject): PaymentUiModel? {
            val code = obj.optString("mpesaCode").trim()
            if (code.isEmpty()) return null
            // The NaN fallback makes a missing or non-numeric amount fail the check below, the
            // same as a zero or negative one.
            val amount = obj.optDouble("amountKes", Double.NaN)
            if (amount.isInfinite() || amount.isNaN() || amount <= 0) return null
            var claimed = obj.optDouble("claimedKes", 0.0)
            if (claimed < 0) claimed = 0.0
            // When absent, remaining is the amount minus the clamped claim, for example 500 minus
            // 200 gives 300. A claim of 600 gives -100, which the next line clamps to 0.
            var remaining = obj.optDouble("remainingKes", amount - claimed)
            if (remaining < 0) remaining = 0.0
            val statusRaw = obj.optString("status").lowercase(Locale.ROOT)
            val status = resolvePaymentStatus(statusRaw, amount, claimed, remaining)
            // A missing field gives an empty string, which Instant.parse rejects just like any
            // text that is not an ISO-8601 instant, so the time falls back to 0L.
            val receivedMs = runCatching {
                Instant.parse(obj.optString("receivedAt")).toEpochMilli()
            }.getOrDefault(0L)
            val transactionType = PaymentTransactionType.fromFirestore(obj.optString("transactionType"))
                .let { primary ->
                    if (primary == PaymentTransactionType.STANDARD) {
                        // The parser variant is consulted only when the explicit type gives
                        // STANDARD, so any other explicit type wins.
                        PaymentTransactionType.fromParserVariant(obj.optString("parserVariant"))
                    } else {
                        primary
                    }
                }
            // The API record does not supply a balance or a cost here, so they are fixed at 0.0
            // and null.
            return PaymentUiModel(
                mpesaCode = code,
                amountKes = amount,
                senderName = obj.optString("senderName"),
                senderPhone = obj.optString("senderPhone"),
                receivedAtMillis = receivedMs,
                newBalanceKes = 0.0,
                transactionCostKes = null,
                status = status,
                claimedKes = claimed,
                remainingKes = remaining,
                transactionType = transactionType
            )
        }

        fun fromSnapshot(doc: DocumentSnapshot): PaymentUiModel? {
            // A document without a mpesaCode field uses its document id as the code.
            val mpesaCode = doc.getString("mpesaCode") ?: doc.id
            val amountKes = doc.getDouble("amountKes") ?: return null
            val senderName = doc.getString("senderName").orEmpty()
            val senderPhone = doc.getString("senderPhone").orEmpty()
            val receivedAt = doc.getTimestamp("receivedAt")
            val receivedAtMillis = receivedAt?.toDate()?.time ?: 0L
            // A missing balance drops the whole record, just as a missing amount does above.
            val newBalanceKes = doc.getDouble("newBalanceKes") ?: return null
            val transactionCostKes = doc.getDouble("transactionCostKes")
            val claimedFromDoc = doc.getDouble("claimedKes") ?: 0.0
            val claimedKes = if (claimedFromDoc < 0) 0.0 else claimedFromDoc
            val remainingFromDoc = doc.getDouble("remainingKes") ?: (amountKes - claimedKes)
            val remainingKes = if (remainingFromDoc < 0) 0.0 else remainingFromDoc
            // A missing status becomes an empty string before resolution, which matches what
            // optString gives on the API path.
            val statusRaw = doc.getString("status")?.lowercase(Locale.ROOT).orEmpty()
            val status = resolvePaymentStatus(statusRaw, amountKes, claimedKes, remainingKes)
            val transactionType = PaymentTransactionType.fromFirestore(doc.getString("transactionType"))
                .let { primary ->
                    if (primary == PaymentTransactionType.STANDARD) {
                        PaymentTransactionType.fromParserVariant(doc.getString("parserVariant"))
                    } else {
                        primary
                    }
                }
            return PaymentUiModel(
                mpesaCode = mpesaCode,
                amountKes = amountKes,
                senderName = senderName,
                senderPhone = senderPhone,
                receivedAtMillis = receivedAtMillis,
                newBalanceKes = newBalanceKes,
                transactionCostKes = transactionCostKes,
                status = status,
                claimedKes = claimedKes,
                remainingKes = remainingKes,
                transactionType = transactionType
            )
        }
    }
}
