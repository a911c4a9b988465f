/*
 * Drives the app's PaymentSyncRepository under Robolectric against the Firestore client the app
 * gets from firebaseRuntime. The tests check how an SMS becomes a document under clients/acme, how
 * a failed push waits in the local queue, how claims move documents into the archive, how archive
 * pages are cut and filtered, and how provider rules are pulled from the store. Before each test,
 * useClientCodeAcme points every destination at clients/acme; after each test, the FirebaseApp
 * instances are cleared. Snapshot listeners call back through the main looper, so any check that
 * waits on them goes through eventually, which idles that looper between reads.
 */
package DranoBex.pewang.company.data

import DranoBex.pewang.company.PayConfirmApplication
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Code QGH7XYZ123, 1,250.00 from 0712345678 at 10:57 AM on 14/1/24. Tests use replace on the code
 * or the amount to derive related texts.
 */
const val RECEIVED_SMS =
    "QGH7XYZ123 Confirmed. You have received Ksh1,250.00 from JOHN DOE 0712345678 on 14/1/24 at 10:57 AM New M-PESA balance is Ksh5,000.00."
const val INBOX = "clients/acme/mpesa_inbox"

/** The tests' settings: client code "acme" (destination [INBOX]), no manual paths, no provider rules. */
fun useClientCodeAcme(app: PayConfirmApplication) = runBlocking {
    // Manual paths are emptied first, so the client code mode is the only destination. Turning
    // that mode off later then leaves none, which gives NO_PATHS.
    app.settingsRepository.setDestinationPaths(emptyList())
    app.settingsRepository.setClientCodeNormalized("acme")
    app.settingsRepository.setUseClientCodeMode(true)
    app.settingsRepository.setProviderRules(emptyList())
}

/** Runs the main looper until [read] gives what [done] wants, or gives up after four seconds. */
fun <T> eventually(read: () -> T, done: (T) -> Boolean): T {
    repeat(200) {
        // Idling runs the listener callbacks that were posted to the main looper, so the next read
        // can see them.
        shadowOf(Looper.getMainLooper()).idle()
        read().let { if (done(it)) return it }
        Thread.sleep(20)
    }
    // After the last try, the value is returned as it is, so the caller's assertion shows what was
    // last seen.
    return read()
}

@RunWith(RobolectricTestRunner::class)
class PaymentSyncRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<PayConfirmApplication>()
    private val repository = app.paymentSyncRepository
    /**
     * Declared as a getter, so every use asks app.firebaseRuntime again instead of holding one
     * store for the whole class.
     */
    private val store get() = app.firebaseRuntime.firestore()
    private val inbox get() = store.collectionFromPath(INBOX)

    @Before
    fun clientCodeAcme() = useClientCodeAcme(app)

    @After
    fun freshStore() = FirebaseApp.clearInstancesForTest()

    /**
     * Builds an unclaimed inbox document with nothing claimed. receivedAt is in seconds, so values
     * like 100 or 1_000 sort far older than the ingested 2024 text.
     */
    private fun payment(code: String, phone: String, receivedAt: Long, amount: Double = 1000.0) = mapOf(
        "mpesaCode" to code, "amountKes" to amount, "newBalanceKes" to 0.0, "senderPhone" to phone,
        "receivedAt" to Timestamp(receivedAt, 0), "status" to "unclaimed", "claimedKes" to 0.0, "remainingKes" to amount,
    )

    @Test
    fun ingestRecordsQueuesPushesAndSortsOutTheRest() = runBlocking {
        assertEquals(IngestResult.SAVED_PUSHED, repository.ingestSms(RECEIVED_SMS, "MPESA"))
        val doc = inbox.document("QGH7XYZ123").get().await()
        assertEquals(
            listOf<Any?>(1250.0, "JOHN DOE", "254712345678", 5000.0, "unclaimed", 0.0, 1250.0, "received_from_balance", "standard", "MPESA", "acme"),
            listOf("amountKes", "senderName", "senderPhone", "newBalanceKes", "status", "claimedKes", "remainingKes", "parserVariant",
                "transactionType", "smsSenderHint", "clientKey").map { doc.get(it) },
        )
        // 1_705_219_020 s is 2024-01-14 07:57 UTC, which is the 10:57 AM Nairobi time in the text.
        assertEquals(Timestamp(1_705_219_020, 0), doc.getTimestamp("receivedAt"))
        assertNotNull(doc.getTimestamp("createdAt"))
        // After a successful push, nothing is left in the pending queue and the last push time is
        // set.
        assertEquals(0, repository.getPendingSyncCount().first())
        assertNotNull(repository.getLastSuccessfulPushEpochMs().value)

        assertEquals(IngestResult.DUPLICATE, repository.ingestSms(RECEIVED_SMS, "MPESA"))
        // The same code with another amount still counts as a duplicate, and the stored amount
        // stays 1250.
        assertEquals(IngestResult.DUPLICATE, repository.ingestSms(RECEIVED_SMS.replace("1,250.00", "9.00"), "MPESA"))
        assertEquals(1250.0, inbox.document("QGH7XYZ123").get().await().getDouble("amountKes"))
        assertEquals(IngestResult.IGNORED, repository.ingestSms("Your bundle expires today.", "MPESA"))
        // A valid payment text from the sender PROMO is ignored, so the sender matters and not
        // only the body.
        assertEquals(IngestResult.IGNORED, repository.ingestSms(RECEIVED_SMS.replace("QGH7XYZ123", "QGH7XYZ999"), "PROMO"))

        val unsupported = "QXY1234567 Confirmed. You have received Ksh50.00 from SOMEONE"
        assertEquals(IngestResult.UNSUPPORTED, repository.ingestSms(unsupported, "M-PESA"))
        // Text that looks inbound but cannot be parsed is kept in mpesa_unparsed under the
        // fingerprint of its body, along with its sender.
        val unparsed = store.collectionFromPath("clients/acme/mpesa_unparsed").document(unparsedBodyFingerprint(unsupported)).get().await()
        assertEquals(listOf(unsupported, "M-PESA"), listOf(unparsed.get("body"), unparsed.get("smsSender")))

        app.settingsRepository.setUseClientCodeMode(false)
        // A fresh code is used so that the answer cannot be the duplicate result seen above.
        assertEquals(IngestResult.NO_PATHS, repository.ingestSms(RECEIVED_SMS.replace("QGH7XYZ123", "QGH7XYZ124"), "MPESA"))
    }

    @Test
    fun unreachablePushStaysQueuedUntilForceSync() = runBlocking {
        // From here on, writes to the store fail, so the push cannot complete.
        store.disableNetwork().await()
        assertEquals(IngestResult.SAVED_PENDING_PUSH, repository.ingestSms(RECEIVED_SMS, "MPESA"))
        assertEquals(1, repository.getPendingSyncCount().first())
        // The sync message names the waiting code, and the inbox holds no document yet.
        assertTrue(repository.syncMessage.value!!.contains("QGH7XYZ123"))
        assertEquals(false, inbox.document("QGH7XYZ123").get().await().exists())

        store.enableNetwork().await()
        // The old message is cleared first, so the one awaited below can only come from
        // forceSyncNow, which finishes in the background.
        repository.clearSyncMessage()
        repository.forceSyncNow()
        assertEquals(0, eventually({ runBlocking { repository.getPendingSyncCount().first() } }) { it == 0 })
        assertEquals("Pushed 1 waiting payment(s).", eventually({ repository.syncMessage.value }) { it != null })
        assertEquals(true, inbox.document("QGH7XYZ123").get().await().exists())
        assertNotNull(repository.getLastSuccessfulPushEpochMs().value)
    }

    @Test
    fun liveListAndClaims() = runBlocking {
        var inboxDocs: List<PaymentUiModel>? = null
        var archived: List<PaymentUiModel>? = null
        repository.attachPrimaryInboxListener { inboxDocs = it }
        repository.attachArchiveListener { archived = it }
        // A listener reports the empty inbox right away, before anything is written.
        assertEquals(emptyList<PaymentUiModel>(), eventually({ inboxDocs }) { it != null })
        repository.ingestSms(RECEIVED_SMS, "MPESA")
        inbox.document("OLDER1").set(payment("OLDER1", "254700000001", 1_000)).await()
        // Newest receivedAt comes first: the 2024 payment is listed before OLDER1, which sits at
        // 1_000 s.
        assertEquals(listOf("QGH7XYZ123", "OLDER1"), eventually({ inboxDocs?.map { it.mpesaCode } }) { it?.size == 2 })

        // Claiming 250 of 1250 leaves 1000 remaining and marks the payment partial, with REF-1
        // stored as its reference.
        repository.claimPayment("QGH7XYZ123", 250.0, "", "REF-1")
        val partial = eventually({ inboxDocs?.first() }) { it?.status == PaymentRecordStatus.PARTIAL }!!
        assertEquals(listOf(250.0, 1000.0), listOf(partial.claimedKes, partial.remainingKes))
        assertEquals(listOf("partial", "REF-1"), inbox.document("QGH7XYZ123").get().await().let { listOf(it.get("status"), it.get("reference")) })

        // A null amount claims the rest. The document leaves the inbox and appears in the archive
        // as "claimed", which the UI model shows as CLEARED.
        repository.claimPayment("QGH7XYZ123", null, "ORD-9", "")
        assertEquals(listOf("OLDER1"), eventually({ inboxDocs?.map { it.mpesaCode } }) { it?.size == 1 })
        val moved = eventually({ archived?.firstOrNull() }) { it != null }!!
        assertEquals(listOf<Any>("QGH7XYZ123", PaymentRecordStatus.CLEARED, 1250.0, 0.0), listOf(moved.mpesaCode, moved.status, moved.claimedKes, moved.remainingKes))
        val archivedDoc = store.collectionFromPath("clients/acme/mpesa_inbox_archive").document("QGH7XYZ123").get().await()
        assertEquals(listOf("claimed", "ORD-9", "JOHN DOE"), listOf(archivedDoc.get("status"), archivedDoc.get("orderNumber"), archivedDoc.get("senderName")))
        // Claiming a code with no document is expected to throw.
        assertTrue(runCatching { repository.claimPayment("MISSING1", null, "O", "") }.isFailure)
        repository.detachInboxListener()
        repository.detachArchiveListener()
    }

    @Test
    fun archivePagesFilterAndContinue() = runBlocking {
        val archive = store.collectionFromPath("clients/acme/mpesa_inbox_archive")
        archive.document("ARC1").set(payment("ARC1", "254711000001", 100)).await()
        archive.document("ARC2").set(payment("ARC2", "254711000002", 200)).await()
        archive.document("ARC3").set(payment("ARC3", "254711000001", 300)).await()
        val first = repository.loadArchivePage(2, null, "", "")
        // Pages run newest receivedAt first, and nextCursor continues right after the last item.
        assertEquals(listOf("ARC3", "ARC2"), first.items.map { it.mpesaCode })
        assertEquals(listOf("ARC1"), repository.loadArchivePage(2, first.nextCursor, "", "").items.map { it.mpesaCode })
        // The phone filter "0711 000001" is expected to match 254711000001. The code filter " arc2
        // " is expected to be trimmed and matched regardless of case.
        assertEquals(listOf("ARC3", "ARC1"), repository.loadArchivePage(10, null, "0711 000001", "").items.map { it.mpesaCode })
        assertEquals(listOf("ARC2"), repository.loadArchivePage(10, null, "", " arc2 ").items.map { it.mpesaCode })
    }

    @Test
    fun providerRulesArePulledAndUsed() = runBlocking {
        store.collection("clients/acme/provider_rules").document("equity").set(
            mapOf("providerName" to "Equity", "trustedSender" to "EQUITY", "regexPattern" to """Ref\s+(\w+)\s+KES\s+([\d,.]+)\s+from\s+(.+)""", "enabled" to true),
        ).await()
        // join waits for the rules to be stored in settings before the ingest below uses them.
        repository.syncProviderRulesFromCloudAsync().join()
        assertEquals(listOf("Equity"), app.settingsRepository.currentProviderRules().map { it.providerName })
        // Sender "Equity" matches the pulled rule's trustedSender "EQUITY".
        assertEquals(IngestResult.SAVED_PUSHED, repository.ingestSms("Payment received. Ref EQB1234567 KES 1,200.00 from ANN WANJIKU", "Equity"))
        assertEquals("dynamic_equity", inbox.document("EQB1234567").get().await().get("parserVariant"))
    }
}
