package DranoBex.pewang.company.data

import DranoBex.pewang.company.data.local.PendingSyncEntity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale

private fun buildPayload(
    parsed: MpesaParsed,
    smsSenderHint: String?,
    clientKey: String?,
): Map<String, Any?> {
    val payload = mutableMapOf<String, Any?>(
        "mpesaCode" to parsed.mpesaCode,
        "amountKes" to parsed.amountKes,
        "senderName" to parsed.senderName,
        "senderPhone" to parsed.senderPhoneNormalized,
        "receivedAt" to Timestamp(
            parsed.transactionInstant.epochSecond,
            parsed.transactionInstant.nano,
        ),
        "newBalanceKes" to parsed.newBalanceKes,
        "transactionCostKes" to parsed.transactionCostKes,
        "status" to PaymentRecordStatus.PENDING.firestoreValue,
        "claimedKes" to 0.0,
        "remainingKes" to parsed.amountKes,
        "parserVariant" to parsed.parserVariant,
        "transactionType" to parsed.transactionType.firestoreValue,
        "smsSenderHint" to smsSenderHint,
        "createdAt" to FieldValue.serverTimestamp(),
        "updatedAt" to FieldValue.serverTimestamp(),
    )
    if (!clientKey.isNullOrBlank()) {
        payload["clientKey"] = clientKey
    }
    return payload
}

// Renames the last path segment to "<segment>_archive".
internal fun deriveArchivePath(path: String): String {
    val parts = path.split(*charArrayOf()).filter { it.isNotBlank() }.toMutableList()
    if (parts.isEmpty()) {
        return path
    }
    parts.add(parts.removeAt(parts.lastIndex) + "_archive")
    return parts.joinToString("/")
}

// Replaces the last path segment with "mpesa_unparsed".
internal fun deriveUnparsedPath(path: String): String {
    val parts = path.split(*charArrayOf()).filter { it.isNotBlank() }.toMutableList()
    if (parts.isEmpty()) {
        return path
    }
    parts[parts.lastIndex] = "mpesa_unparsed"
    return parts.joinToString("/")
}

private fun formatKes(amountKes: Double): String = "".format(Locale.US, amountKes)

internal val PaymentRecordStatus.firestoreValue: String
    get() = when (this) {
        PaymentRecordStatus.PENDING -> "unclaimed"
        PaymentRecordStatus.PARTIAL -> "partial"
        PaymentRecordStatus.CLEARED -> "claimed"
    }

internal fun isTrustedMpesaSender(sender: String): Boolean {
    val upper = sender.trim().uppercase(Locale.US)
    return upper == "MPESA" || upper == "M-PESA"
}

internal fun resolvePaymentStatus(
    status: String,
    amountKes: Double,
    claimedKes: Double,
    remainingKes: Double,
): PaymentRecordStatus {
    // Amounts up to one cent are treated as zero; the stored status is only a fallback.
    if (remainingKes <= 0.01 && claimedKes > 0.01) {
        return PaymentRecordStatus.CLEARED
    }
    if (claimedKes > 0.01 && remainingKes > 0.01) {
        return PaymentRecordStatus.PARTIAL
    }
    return when (status) {
        "partially_claimed", "partial" -> PaymentRecordStatus.PARTIAL
        "unclaimed", "pending" -> PaymentRecordStatus.PENDING
        "completed", "done", "claimed", "cleared", "fully_claimed" -> PaymentRecordStatus.CLEARED
        else -> PaymentRecordStatus.PENDING
    }
}

internal fun PendingSyncEntity.toFirestorePayload(): Map<String, Any?> {
    val payload = mutableMapOf<String, Any?>(
        "mpesaCode" to mpesaCode,
        "amountKes" to amountKes,
        "senderName" to senderName,
        "senderPhone" to senderPhone,
        "receivedAt" to Timestamp(
            transactionEpochMs / 1000,
            (transactionEpochMs % 1000 * 1000000).toInt(),
        ),
        "newBalanceKes" to newBalanceKes,
        "transactionCostKes" to transactionCostKes,
        "status" to PaymentRecordStatus.PENDING.firestoreValue,
        "claimedKes" to 0.0,
        "remainingKes" to amountKes,
        "parserVariant" to parserVariant,
        "transactionType" to transactionType,
        "smsSenderHint" to smsSenderHint,
        "createdAt" to FieldValue.serverTimestamp(),
        "updatedAt" to FieldValue.serverTimestamp(),
    )
    if (!clientKey.isNullOrBlank()) {
        payload["clientKey"] = clientKey
    }
    return payload
}

internal fun PendingSyncEntity.toMpesaParsed(): MpesaParsed {
    val type = PaymentTransactionType.fromFirestore(transactionType)
    return MpesaParsed(
        mpesaCode,
        amountKes,
        senderName,
        senderPhone,
        Instant.ofEpochMilli(transactionEpochMs),
        newBalanceKes,
        transactionCostKes,
        mpesaCode,
        parserVariant,
        type,
    )
}

// SHA-256 of the message body, joined as formatted bytes.
internal fun unparsedBodyFingerprint(body: String): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(body.toByteArray(Charsets.UTF_8))
    return digest.joinToString("") { "".format(it) }
}
