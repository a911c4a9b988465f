/*
 * Tests how FirebaseRuntime moves between the bundled Firebase project and a custom one pasted as
 * a connection file, and how stored paths and documents are read back. applyAfterSettingsSave
 * checks the pasted JSON, reports success, a message and whether a restart is advised, and changes
 * activeMode, cloudDisplay and the Firestore instance it hands out. A new runtime rebuilds the
 * same state from stored settings. After each test the runtime goes back to bundled before the
 * FirebaseApp instances are cleared.
 */
package DranoBex.pewang.company.data

import DranoBex.pewang.company.PayConfirmApplication
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudTest {
    private val app = ApplicationProvider.getApplicationContext<PayConfirmApplication>()
    private val runtime = app.firebaseRuntime

    @After
    fun bundledAgain() = runBlocking {
        // Switching back to bundled first keeps the next test from starting with the stored custom
        // project.
        runtime.applyAfterSettingsSave(false, "")
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun customProjectOutcomes() = runBlocking {
        // With custom mode off the JSON is ignored: success, no restart advised, and the display
        // shows the app default.
        val off = runtime.applyAfterSettingsSave(false, "ignored")
        assertEquals(FirebaseRuntime.ApplyOutcome(true, false), off)
        assertEquals(FirebaseRuntime.CloudConnectionDisplay.AppDefault, runtime.cloudDisplay.first())

        // Blank JSON in custom mode fails, stays on the bundled project and shows the connection
        // as incomplete.
        val blank = runtime.applyAfterSettingsSave(true, "  ")
        assertEquals(listOf(false, FirebaseRuntime.ActiveMode.BUNDLED), listOf(blank.success, runtime.activeMode()))
        assertTrue(blank.message!!.startsWith("Paste the full connection file"))
        assertEquals(FirebaseRuntime.CloudConnectionDisplay.CustomIncomplete, runtime.cloudDisplay.first())

        // JSON without a project id fails without advising a restart; a file for another package
        // fails with a message naming this app's package.
        val invalid = runtime.applyAfterSettingsSave(true, "{\"project_info\":{}}")
        assertEquals(listOf(false, false), listOf(invalid.success, invalid.restartRecommended))
        assertEquals("The connection file names no project.", invalid.message)
        val otherApp = runtime.applyAfterSettingsSave(true, googleServices("other.package"))
        assertTrue(otherApp.message!!.contains(app.packageName))

        val bundled = runtime.firestore()
        // A valid file switches to the named custom app, whose Firestore replaces the bundled one
        // and whose project id comes from project_info.
        val valid = runtime.applyAfterSettingsSave(true, googleServices(app.packageName))
        assertEquals(FirebaseRuntime.ApplyOutcome(true, false), valid)
        assertEquals(FirebaseRuntime.ActiveMode.CUSTOM, runtime.activeMode())
        assertNotSame(bundled, runtime.firestore())
        assertSame(FirebaseFirestore.getInstance(FirebaseApp.getInstance(FirebaseRuntime.CUSTOM_APP_NAME)), runtime.firestore())
        assertEquals("custom-proj", FirebaseApp.getInstance(FirebaseRuntime.CUSTOM_APP_NAME).options.projectId)
        assertEquals(FirebaseRuntime.CloudConnectionDisplay.CustomConnected("custom-proj"), runtime.cloudDisplay.first())

        // Applying the same file again while the custom app is already active still succeeds, but
        // now advises a restart.
        val again = runtime.applyAfterSettingsSave(true, googleServices(app.packageName))
        assertEquals(listOf(true, true), listOf(again.success, again.restartRecommended))

        // A runtime built at the next start applies what was stored.
        val next = FirebaseRuntime(app, app.settingsRepository)
        next.initializeFromStoredSettings()
        assertEquals(FirebaseRuntime.ActiveMode.CUSTOM, next.activeMode())
        app.settingsRepository.setCustomProjectJson("")
        next.initializeFromStoredSettings()
        assertEquals(FirebaseRuntime.ActiveMode.BUNDLED, next.activeMode())
    }

    @Test
    fun collectionPathsAndSnapshots() = runBlocking {
        val store = runtime.firestore()
        // Leading, trailing and doubled slashes and spaces around segments are dropped, so this
        // resolves to clients/acme/mpesa_inbox with id "mpesa_inbox".
        val nested = store.collectionFromPath(" /clients//acme/ mpesa_inbox/")
        assertEquals("mpesa_inbox", nested.id)
        // A two-segment path names a document, and the call rejects it with IllegalStateException.
        val failure = runCatching { store.collectionFromPath("clients/acme") }.exceptionOrNull()
        assertTrue(failure is IllegalStateException)

        nested.document("FULL1").set(
            mapOf(
                "amountKes" to 500L, "newBalanceKes" to 900.0, "senderName" to "A", "senderPhone" to "2547",
                "receivedAt" to Timestamp(1_700_000_000, 0), "transactionCostKes" to 7.0, "claimedKes" to 100.0,
                "remainingKes" to 400.0, "status" to "PARTIAL", "transactionType" to "agent",
            ),
        ).await()
        nested.document("BARE1").set(mapOf("amountKes" to 50.0, "newBalanceKes" to 60.0, "parserVariant" to "agent_take_float")).await()
        nested.document("NOAMOUNT").set(mapOf("newBalanceKes" to 60.0)).await()
        // The Long amount 500 reads as 500.0, receivedAt 1_700_000_000 s becomes 1_700_000_000_000
        // ms, and the upper-case "PARTIAL" maps to PARTIAL.
        val full = PaymentUiModel.fromSnapshot(nested.document("FULL1").get().await())!!
        assertEquals(
            PaymentUiModel("FULL1", 500.0, "A", "2547", 1_700_000_000_000L, 900.0, 7.0, PaymentRecordStatus.PARTIAL, 100.0, 400.0, PaymentTransactionType.AGENT),
            full,
        )
        // Missing fields take defaults: empty name and phone, time 0, no cost, PENDING, nothing
        // claimed, and remainingKes equal to the 50.0 amount; the "agent_take_float" variant reads
        // as SHOP_DEPOSIT here.
        val bare = PaymentUiModel.fromSnapshot(nested.document("BARE1").get().await())!!
        assertEquals(
            PaymentUiModel("BARE1", 50.0, "", "", 0L, 60.0, null, PaymentRecordStatus.PENDING, 0.0, 50.0, PaymentTransactionType.SHOP_DEPOSIT),
            bare,
        )
        // A document without amountKes gives no model at all.
        assertNull(PaymentUiModel.fromSnapshot(nested.document("NOAMOUNT").get().await()))
    }

    companion object {
        /**
         * A minimal connection file for project "custom-proj" whose single client uses the package
         * name passed in.
         */
        fun googleServices(packageName: String) = """
            {"project_info": {"project_number": "123", "project_id": "custom-proj", "storage_bucket": "custom-proj.appspot.com"},
             "client": [{"client_info": {"mobilesdk_app_id": "1:123:android:abc", "android_client_info": {"package_name": "$packageName"}},
                         "api_key": [{"current_key": "custom-key"}]}]}
        """.trimIndent()
    }
}
