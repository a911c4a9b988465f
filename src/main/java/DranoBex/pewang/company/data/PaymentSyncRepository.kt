/*
 * Turns incoming payment SMS into cloud payment records and manages them afterwards. ingestSms
 * parses a message, rejects repeats through processedMpesaDao, saves a PendingSyncEntity, then
 * pushes it to every effective path and marks the row SYNCED or FAILED. Rows that are not SYNCED
 * are pushed again by retryQueue, which rebuilds their payload from the stored row. The listeners
 * merge snapshots from all destinations, or from their archive siblings, into one sorted list.
 * claimPayment updates the claimed and remaining amounts in a transaction. The jobs, callbacks and
 * flows below are shared state on one scope.
 */
package DranoBex.pewang.company.data

import DranoBex.pewang.company.data.local.PendingSyncDao
import DranoBex.pewang.company.data.local.PendingSyncEntity
import DranoBex.pewang.company.data.local.PendingSyncState
import DranoBex.pewang.company.data.local.ProcessedMpesaDao
import DranoBex.pewang.company.data.local.ProcessedMpesaEntity
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Telephony
import android.util.Log
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

/**
 * Records payment SMS on this phone, queues them in pending_sync and pushes them to every
 * effective destination collection of the active cloud project; lists, claims and archives them.
 */
class PaymentSyncRepository(
    private val context: Context,
    private val settingsRepository: SettingsRepository,
    private val firebaseRuntime: FirebaseRuntime,
    private val processedMpesaDao: ProcessedMpesaDao,
    private val pendingSyncDao: PendingSyncDao,
) {
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope, so later syncs and
     * listeners can still start; IO suits the DAO and network work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written by forceSyncNow and by every failed push; the last write wins until clearSyncMessage
     * resets it to null.
     */
    private val _syncMessage = MutableStateFlow<String?>(null)
    val syncMessage: StateFlow<String?> = _syncMessage.asStateFlow()
    /**
     * Kept in memory only: null until a row is marked SYNCED by this instance.
     */
    private val lastSuccessfulPush = MutableStateFlow<Long?>(null)
    private var inboxListener: Job? = null
    private var archiveListener: Job? = null
    /**
     * These callbacks are not cleared by the detach methods, so refreshAfterProjectSwitch
     * reattaches any listener that was ever attached.
     */
    private var onInboxDocs: ((List<PaymentUiModel>) -> Unit)? = null
    private var onArchiveDocs: ((List<PaymentUiModel>) -> Unit)? = null

    fun clearSyncMessage() {
        _syncMessage.value = null
    }

    fun getPendingSyncCount(): Flow<Int> = pendingSyncDao.observeUnsyncedCount()

    fun getLastSuccessfulPushEpochMs(): StateFlow<Long?> = lastSuccessfulPush.asStateFlow()

    suspend fun ingestSms(body: String, sender: String?): IngestResult {
        // Trimmed and compared in upper case, so " m-pesa " counts as trusted.
        val trusted = sender != null && isTrustedMpesaSender(sender)
        // Provider rules match only their own senders; bank receipts are known by their layouts.
        val parsed = if (trusted) {
            MpesaSmsParser.parse(body)
        } else {
            DynamicProviderParser.parse(body, sender, settingsRepository.currentProviderRules())
                ?: BuiltinBankReceiptParser.parse(body, sender)
        }
        // Only a trusted sender's message that MpesaSmsParser fails on but still sees as inbound
        // is uploaded raw; an unparsed message from any other sender is IGNORED.
        val unsupported = parsed == null && trusted && MpesaSmsParser.looksLikeMpesaInbound(body)
        if (parsed == null && !unsupported) return IngestResult.IGNORED
        val paths = settingsRepository.currentEffectivePaths()
        // Returns before anything is recorded, so the same message can be ingested again once
        // paths exist.
        if (paths.isEmpty()) return IngestResult.NO_PATHS
        val clientKey = settingsRepository.currentDocumentClientKey()
        if (parsed == null) {
            val payload = mapOf("body" to body, "smsSender" to sender, "clientKey" to clientKey, "createdAt" to FieldValue.serverTimestamp())
            for (path in paths) {
                // The body hash is the document id, so the same body sent twice overwrites one
                // document per path. A failure on one path is only logged and does not stop the
                // others.
                runCatching { push(deriveUnparsedPath(path), unparsedBodyFingerprint(body), payload) }
                    .onFailure { Log.w(TAG, "Unparsed SMS not uploaded to $path", it) }
            }
            return IngestResult.UNSUPPORTED
        }
        // A match on either the code or the fingerprint counts as a repeat, so re-ingesting after
        // a failed push returns DUPLICATE; the queued row still carries that payment.
        if (processedMpesaDao.existsByCode(parsed.code) || processedMpesaDao.existsByFingerprint(parsed.hash)) {
            return IngestResult.DUPLICATE
        }
        val now = System.currentTimeMillis()
        // Recorded before the push, so later copies of this message stay rejected whatever the
        // push outcome.
        processedMpesaDao.insert(ProcessedMpesaEntity(parsed.code, parsed.hash, now))
        // targetPathsBlob fixes the destinations at ingest time. pushQueued splits them back with
        // lines(), so retries go to these paths and not to the current settings.
        val entity = PendingSyncEntity(
            mpesaCode = parsed.code,
            amountKes = parsed.amount,
            senderName = parsed.tillName,
            senderPhone = parsed.tillNumber,
            transactionEpochMs = parsed.dateTime.toEpochMilli(),
            newBalanceKes = parsed.balanceAfter,
            transactionCostKes = parsed.chargeAmount,
            parserVariant = parsed.parseVariant,
            transactionType = parsed.transactionType.firestoreValue,
            smsSenderHint = sender,
            clientKey = clientKey,
            targetPathsBlob = paths.joinToString("\n"),
            syncState = PendingSyncState.PENDING,
            lastError = null,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        // The row is stored before the first push, so a failed push leaves it queued for
        // retryQueue.
        pendingSyncDao.insert(entity)
        return if (pushQueued(entity, buildPayload(parsed, sender, clientKey))) {
            IngestResult.SAVED_PUSHED
        } else {
            IngestResult.SAVED_PENDING_PUSH
        }
    }

    fun forceSyncNow() {
        scope.launch {
            // At most QUEUE_BATCH rows per call. For example, with 3 rows and 2 pushed the message
            // reads "Pushed 2 of 3 waiting payments...". This final text replaces any per-row
            // failure text set during the retry.
            val rows = pendingSyncDao.listUnsynced(limit = QUEUE_BATCH)
            val pushed = retryQueue(rows)
            _syncMessage.value = when {
                rows.isEmpty() -> "Nothing is waiting to be pushed."
                pushed == rows.size -> "Pushed ${rows.size} waiting payment(s)."
                else -> "Pushed $pushed of ${rows.size} waiting payments; the rest stay queued."
            }
        }
    }

    /** Pushes the queued rows again; gives how many went through. */
    internal suspend fun retryQueue(rows: List<PendingSyncEntity>? = null): Int =
        (rows ?: pendingSyncDao.listUnsynced(limit = QUEUE_BATCH)).count { pushQueued(it, it.toFirestorePayload()) }

    private suspend fun pushQueued(entity: PendingSyncEntity, payload: Map<String, Any?>): Boolean {
        val now = System.currentTimeMillis()
        return try {
            // Every path must succeed. The first exception skips the remaining paths and marks the
            // row FAILED. Paths already written get the same document id again on the next retry.
            entity.targetPathsBlob.lines().filter { it.isNotBlank() }.forEach { push(it, entity.mpesaCode, payload) }
            pendingSyncDao.markState(entity.mpesaCode, PendingSyncState.SYNCED, now)
            lastSuccessfulPush.value = now
            true
        } catch (e: Exception) {
            Log.w(TAG, "Push of ${entity.mpesaCode} failed", e)
            // Falls back to toString() when the exception has no message, so lastError is never
            // null here.
            pendingSyncDao.markFailed(entity.mpesaCode, PendingSyncState.FAILED, e.message ?: e.toString(), now)
            _syncMessage.value =
                "Payment ${entity.mpesaCode} (KES ${formatKes(entity.amountKes)}) is saved on this phone and will be pushed later."
            false
        }
    }

    private suspend fun push(path: String, documentId: String, payload: Map<String, Any?>) {
        // TimeoutCancellationException is an Exception, so a push that takes longer than 15 s is
        // caught by pushQueued and counted as a failure.
        withTimeout(PUSH_TIMEOUT_MS) {
            firebaseRuntime.firestore().collectionFromPath(path).document(documentId).set(payload).await()
        }
    }

    fun attachPrimaryInboxListener(onDocs: (List<PaymentUiModel>) -> Unit) {
        // Cancelling the previous job runs its finally block, which removes its Firestore
        // registrations, so only one inbox listener is ever active.
        inboxListener?.cancel()
        onInboxDocs = onDocs
        // The identity mapping listens to the destination collections themselves.
        inboxListener = listen({ it }, onDocs)
    }

    fun detachInboxListener() {
        inboxListener?.cancel()
        inboxListener = null
    }

    fun attachArchiveListener(onDocs: (List<PaymentUiModel>) -> Unit) {
        archiveListener?.cancel()
        onArchiveDocs = onDocs
        archiveListener = listen(::deriveArchivePath, onDocs)
    }

    fun detachArchiveListener() {
        archiveListener?.cancel()
        archiveListener = null
    }

    /** Listens to each effective destination (as [collectionOf] maps it) until the job is cancelled. */
    private fun listen(collectionOf: (String) -> String, onDocs: (List<PaymentUiModel>) -> Unit): Job =
        scope.launch(Dispatchers.Main) {
            // Paths are read once when the job starts; picking up changed paths needs a new
            // attach.
            val paths = settingsRepository.currentEffectivePaths().map(collectionOf)
            // With no paths it emits one empty list and then just waits to be cancelled.
            if (paths.isEmpty()) onDocs(emptyList())
            val firestore = firebaseRuntime.firestore()
            // Snapshot callbacks arrive on the main thread by default, so this map is only touched
            // from one thread.
            val byPath = HashMap<String, List<PaymentUiModel>>()
            val registrations = paths.map { path ->
                firestore.collectionFromPath(path).addSnapshotListener { snapshot, error ->
                    if (error != null) Log.w(TAG, "Listening to $path failed", error)
                    // On error the snapshot is null, so that path's list becomes empty. For
                    // example, paths holding 3 and 2 documents emit 5 items, newest first.
                    byPath[path] = snapshot?.documents.orEmpty().mapNotNull { PaymentUiModel.fromSnapshot(it) }
                    onDocs(byPath.values.flatten().sortedByDescending { it.receivedAtMillis })
                }
            }
            try {
                awaitCancellation()
            } finally {
                registrations.forEach { it.remove() }
            }
        }

    /**
     * Claims [amountKes] of the payment, or all that remains when it is null. A payment left with
     * nothing to claim moves to the archive collection beside its own.
     */
    suspend fun claimPayment(mpesaCode: String, amountKes: Double?, orderNumber: String, reference: String) {
        // Paths are tried in order, and the first one holding the code is updated. For example,
        // amount 1000 and a claim of 400 give claimed 400, remaining 600 and PARTIAL. A later null
        // claim takes the 600, which leaves 0 and CLEARED, so the payment moves to the archive.
        val firestore = firebaseRuntime.firestore()
        for (path in settingsRepository.currentEffectivePaths()) {
            val document = firestore.collectionFromPath(path).document(mpesaCode)
            val archived = firestore.collectionFromPath(deriveArchivePath(path)).document(mpesaCode)
            val found = firestore.runTransaction { transaction ->
                val snapshot = transaction.get(document)
                // A missing document makes the transaction return false, and the loop moves on to
                // the next path.
                val data = snapshot.data ?: return@runTransaction false
                val amount = snapshot.getDouble("amountKes") ?: 0.0
                val claimedBefore = snapshot.getDouble("claimedKes") ?: 0.0
                // Older documents without remainingKes get it from amount minus claimed.
                val remainingBefore = snapshot.getDouble("remainingKes") ?: (amount - claimedBefore)
                val claimNow = amountKes ?: remainingBefore
                val claimed = claimedBefore + claimNow
                // Remaining stops at zero while claimed is not capped. For example, remaining 100
                // with a claim of 150 adds 150 to claimed and leaves 0.
                val remaining = (remainingBefore - claimNow).coerceAtLeast(0.0)
                // The empty status means the amounts alone decide. A claim of zero on an unclaimed
                // payment falls through to PENDING.
                val status = resolvePaymentStatus("", amount, claimed, remaining)
                val updates = mapOf(
                    "claimedKes" to claimed,
                    "remainingKes" to remaining,
                    "status" to status.firestoreValue,
                    "orderNumber" to orderNumber.trim(),
                    "reference" to reference.trim(),
                    "updatedAt" to FieldValue.serverTimestamp(),
                )
                if (status == PaymentRecordStatus.CLEARED) {
                    // The archive copy is the old data with the updates applied. The set and
                    // delete commit together or not at all.
                    transaction.set(archived, data + updates)
                    transaction.delete(document)
                } else {
                    transaction.update(document, updates)
                }
                true
            }.await()
            // Later paths are left untouched once one path held the payment.
            if (found) return
        }
        // Also reached when there are no effective paths.
        throw IllegalStateException("Payment $mpesaCode was not found.")
    }

    /** One page of the archive beside the first destination, newest first. */
    suspend fun loadArchivePage(
        pageSize: Int,
        startAfter: DocumentSnapshot?,
        phoneQuery: String,
        codeQuery: String,
    ): ArchivePageResult {
        // Only the first destination's archive is searched; with no paths the result is empty with
        // no cursor.
        val path = settingsRepository.currentEffectivePaths().firstOrNull() ?: return ArchivePageResult(emptyList(), null)
        var query: Query = firebaseRuntime.firestore().collectionFromPath(deriveArchivePath(path))
        if (phoneQuery.isNotBlank()) query = query.whereEqualTo("senderPhone", MpesaSmsParser.normalizeKenyaMsisdn(phoneQuery))
        // Codes are matched upper-cased, so "abc123" finds "ABC123".
        if (codeQuery.isNotBlank()) query = query.whereEqualTo("mpesaCode", codeQuery.trim().uppercase(Locale.US))
        query = query.orderBy("receivedAt", Query.Direction.DESCENDING)
        // startAfter is the cursor returned by the previous page, so pages continue newest to
        // oldest.
        if (startAfter != null) query = query.startAfter(startAfter)
        val documents = query.limit(pageSize.toLong()).get().await().documents
        // The cursor is the last raw document, even when fromSnapshot drops it, so paging still
        // advances past documents that cannot be read.
        return ArchivePageResult(documents.mapNotNull { PaymentUiModel.fromSnapshot(it) }, documents.lastOrNull())
    }

    /** Replaces the stored provider rules with the client's rules in the cloud. */
    fun syncProviderRulesFromCloudAsync(): Job = scope.launch {
        // Without a client key nothing is fetched and the stored rules stay as they are.
        val clientCode = settingsRepository.currentDocumentClientKey() ?: return@launch
        runCatching {
            firebaseRuntime.firestore()
                .collection("${SettingsRepository.TENANT_ROOT_COLLECTION}/$clientCode/provider_rules")
                .get().await().documents
                .mapNotNull { providerRuleFromMap(it.data.orEmpty()) }
        }.onSuccess { settingsRepository.setProviderRules(it) }
            .onFailure { Log.w(TAG, "Provider rules not pulled", it) }
    }

    fun refreshAfterProjectSwitch() {
        // Reattaching reads the new project's effective paths. Queued rows are still pushed to the
        // paths stored with them.
        onInboxDocs?.let(::attachPrimaryInboxListener)
        onArchiveDocs?.let(::attachArchiveListener)
        scope.launch { retryQueue() }
    }

    /** Ingests today's (Nairobi) messages of the device inbox, where READ_SMS is granted. */
    fun backfillFromDeviceInbox() {
        // Without READ_SMS it returns silently and starts nothing.
        if (context.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) return
        scope.launch {
            val messages = mutableListOf<Pair<String, String?>>()
            // Rows come oldest first, so messages are ingested in arrival order.
            context.contentResolver.query(
                Telephony.Sms.Inbox.CONTENT_URI,
                arrayOf(Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE),
                null,
                null,
                "${Telephony.Sms.DATE} ASC",
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Column indices follow the projection: 0 is the address, 1 the body and 2 the
                    // date. Each pair holds the body first.
                    if (MpesaSmsParser.isTodayNairobi(cursor.getLong(2))) messages += cursor.getString(1) to cursor.getString(0)
                }
            }
            // Each message is guarded on its own, so one failure does not stop the rest. Running
            // the backfill again gives DUPLICATE for messages already processed.
            messages.forEach { (body, sender) -> runCatching { ingestSms(body, sender) } }
        }
    }

    private companion object {
        const val TAG = "PaymentSyncRepository"
        /**
         * Applies to each path of each push separately.
         */
        const val PUSH_TIMEOUT_MS = 15_000L
        const val QUEUE_BATCH = 200
    }
}

/**
 * Builds the first document for a payment: unclaimed, with nothing claimed and the whole amount
 * remaining. receivedAt keeps the parsed Instant's seconds and nanoseconds.
 */
private fun buildPayload(
    parsed: MpesaParsed,
    smsSenderHint: String?,
    clientKey: String?,
): Map<String, Any?> {
    val payload = mutableMapOf<String, Any?>(
        "mpesaCode" to parsed.code,
        "amountKes" to parsed.amount,
        "senderName" to parsed.tillName,
        "senderPhone" to parsed.tillNumber,
        "receivedAt" to Timestamp(
            parsed.dateTime.epochSecond,
            parsed.dateTime.nano,
        ),
        "newBalanceKes" to parsed.balanceAfter,
        "transactionCostKes" to parsed.chargeAmount,
        "status" to PaymentRecordStatus.PENDING.firestoreValue,
        "claimedKes" to 0.0,
        "remainingKes" to parsed.amount,
        "parserVariant" to parsed.parseVariant,
        "transactionType" to parsed.transactionType.firestoreValue,
        "smsSenderHint" to smsSenderHint,
        "createdAt" to FieldValue.serverTimestamp(),
        "updatedAt" to FieldValue.serverTimestamp(),
    )
    // A null or blank key leaves the field out instead of storing null.
    if (!clientKey.isNullOrBlank()) {
        payload["clientKey"] = clientKey
    }
    return payload
}

// Renames the last path segment to "<segment>_archive".
internal fun deriveArchivePath(path: String): String {
    // Blank segments are dropped, so "a//payments/" gives "a/payments_archive". A path with no
    // segments comes back unchanged.
    val parts = path.split('/').filter { it.isNotBlank() }.toMutableList()
    if (parts.isEmpty()) {
        return path
    }
    parts.add(parts.removeAt(parts.lastIndex) + "_archive")
    return parts.joinToString("/")
}

// Replaces the last path segment with "mpesa_unparsed".
internal fun deriveUnparsedPath(path: String): String {
    val parts = path.split('/').filter { it.isNotBlank() }.toMutableList()
    if (parts.isEmpty()) {
        return path
    }
    // For example, "tenants/x/payments" becomes "tenants/x/mpesa_unparsed", a sibling of the
    // destination.
    parts[parts.lastIndex] = "mpesa_unparsed"
    return parts.joinToString("/")
}

/**
 * Locale.US keeps a dot as the decimal mark: 1234.5 gives "1234.50".
 */
private fun formatKes(amountKes: Double): String = "%.2f".format(Locale.US, amountKes)

/**
 * resolvePaymentStatus reads these strings back to the same statuses.
 */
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
        // For example, remaining 0.005 with claimed 500 is CLEARED.
        return PaymentRecordStatus.CLEARED
    }
    // Both amounts must exceed one cent; claimed 300 with remaining 700 is PARTIAL.
    if (claimedKes > 0.01 && remainingKes > 0.01) {
        return PaymentRecordStatus.PARTIAL
    }
    // Reached only when nothing above one cent is claimed. For example, claimed 0 with status
    // "claimed" is still CLEARED, and unknown strings are PENDING.
    return when (status) {
        "partially_claimed", "partial" -> PaymentRecordStatus.PARTIAL
        "unclaimed", "pending" -> PaymentRecordStatus.PENDING
        "completed", "done", "claimed", "cleared", "fully_claimed" -> PaymentRecordStatus.CLEARED
        else -> PaymentRecordStatus.PENDING
    }
}

/**
 * Rebuilds from a stored row the same document buildPayload makes. Milliseconds are split into
 * seconds and nanoseconds: 5123 ms gives 5 s and 123000000 ns.
 */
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
    // Type strings it does not know become STANDARD.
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
    // Each byte becomes two hex digits, so the result is always 64 characters long.
    return digest.joinToString("") { "%02x".format(it) }
}
