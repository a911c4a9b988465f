/*
 * End-to-end UI tests of MainActivity under Robolectric, backed by the Firestore that
 * app.firebaseRuntime hands out. Before each test the client code is set to acme; after each test
 * the local update host is closed and the FirebaseApp instances are cleared. Most tests seed
 * documents straight into the store, launch the activity, drive it through the Compose rule and
 * then check both the text on screen and the stored documents. The helpers wait up to five seconds
 * for text to appear, because the screens update only after Firestore reads arrive.
 */
package DranoBex.pewang.company

import DranoBex.pewang.company.data.INBOX
import DranoBex.pewang.company.data.RECEIVED_SMS
import DranoBex.pewang.company.service.SmsMonitorForegroundService
import android.Manifest
import DranoBex.pewang.company.data.collectionFromPath
import DranoBex.pewang.company.data.eventually
import DranoBex.pewang.company.data.useClientCodeAcme
import DranoBex.pewang.company.ui.AppUpdateViewModel
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.UpdateHostServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h900dp")
class MainActivityTest {
    /**
     * The empty rule does not start an activity itself; it attaches to whatever composition the
     * Robolectric-launched activity creates.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<PayConfirmApplication>()
    /**
     * JUnit builds a new test-class instance for each test, so every test gets its own server;
     * "2.0" is the version name the optional-update prompt shows.
     */
    private val updateHost = UpdateHostServer(latestVersionCode = 14, minimumVersionCode = 1, latestVersionName = "2.0")
    /**
     * A getter rather than a stored value, so each use asks the runtime for its current Firestore
     * instance, which changes after the instances are cleared.
     */
    private val store get() = app.firebaseRuntime.firestore()

    @Before
    fun clientCodeAcme() = useClientCodeAcme(app)

    @After
    fun stop() {
        updateHost.close()
        // Clearing the FirebaseApp instances keeps the next test from reusing this test's store.
        FirebaseApp.clearInstancesForTest()
    }

    /** Starts MainActivity through the manifest, its update checks going to the local update host. */
    private fun launch(): MainActivity {
        // Launches the same way as the screenshot host: the update view model is placed before
        // start() so update checks go to this test's server.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        ViewModelProvider(controller.get(), AppUpdateViewModel.factory(updateHost.baseUrl))[AppUpdateViewModel::class.java]
        controller.start().resume().visible()
        // Waits for the first composition to settle before tests query nodes.
        compose.waitForIdle()
        return controller.get()
    }

    /**
     * Each seeded payment uses the M-Pesa code as its document id, starts as "unclaimed" with
     * nothing claimed and remainingKes equal to the amount, and defaults to the "standard" type;
     * "agent" rows show only on the Agent tab.
     */
    private fun payment(collection: String, code: String, amount: Double, type: String = "standard", phone: String = "254700000001") =
        runBlocking {
            store.collectionFromPath(collection).document(code).set(
                mapOf(
                    "mpesaCode" to code, "amountKes" to amount, "newBalanceKes" to 0.0, "senderName" to "JOHN DOE",
                    "senderPhone" to phone, "receivedAt" to Timestamp.now(), "status" to "unclaimed", "claimedKes" to 0.0,
                    "remainingKes" to amount, "transactionType" to type,
                ),
            ).await()
        }

    /**
     * Matches exact text, because hasText defaults to whole-string matching, and throws if nothing
     * appears within five seconds.
     */
    private fun shows(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction()).performClick()
    /**
     * Restricting the match to nodes inside a dialog tells the dialog's "Mark claimed" button
     * apart from the list row's button with the same label.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun tabsSwitchAndListTheirPayments() {
        payment(INBOX, "PAY1", 1250.0)
        payment(INBOX, "AGT1", 700.0, type = "agent")
        launch()
        // 1250.0 is shown with a thousands separator and two decimals, as "KES 1,250.00".
        shows("KES 1,250.00")
        // The agent payment of 700 must be absent from the Payments tab until the Agent tab is
        // opened.
        assertEquals(0, compose.onAllNodes(hasText("KES 700.00")).fetchSemanticsNodes().size)
        tab("Agent")
        shows("Agent pool")
        shows("KES 700.00")
        tab("Archive")
        shows("Sender phone")
        tab("Settings")
        shows("Setup")
        tab("Payments")
        shows("KES 1,250.00")
    }

    @Test
    fun startAsksForPermissionsThenStartsTheMonitor() {
        val permissions = listOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.POST_NOTIFICATIONS)
        // With no permissions granted, the launch requests exactly these three, in this order, and
        // starts no service.
        assertEquals(permissions, shadowOf(launch()).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(null, shadowOf(app).nextStartedService)
        shadowOf(app).grantPermissions(*permissions.toTypedArray())
        launch()
        // Once the permissions are granted, a second launch starts the SMS monitor foreground
        // service.
        assertEquals(SmsMonitorForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun offlinePaymentWaitsUntilSyncNow() {
        runBlocking {
            // The SMS is ingested while the network is off, and the app then counts it as waiting
            // to push until "Sync now" is clicked.
            store.disableNetwork().await()
            app.paymentSyncRepository.ingestSms(RECEIVED_SMS, "MPESA")
            store.enableNetwork().await()
        }
        launch()
        shows("Waiting to push: 1")
        compose.onNode(hasText("Sync now") and hasClickAction()).performClick()
        // After the sync the screen shows a "Last push:" line, the payment appears and the waiting
        // count is gone.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Last push:", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        shows("KES 1,250.00")
        assertEquals(0, compose.onAllNodes(hasText("Waiting to push: 1")).fetchSemanticsNodes().size)
    }

    @Test
    fun fullClaimNeedsAnOrderOrReferenceThenArchives() {
        payment(INBOX, "PAY1", 1250.0)
        launch()
        shows("KES 1,250.00")
        compose.onNode(hasText("Mark claimed") and hasClickAction()).performClick()
        // Confirming with no order number or reference keeps the dialog open, which the next line
        // checks through its title.
        inDialog("Mark claimed").performClick()
        inDialog("Mark as claimed").assertExists()
        inDialog("Order number").performTextInput("ORD-7")
        inDialog("Mark claimed").performClick()
        // eventually polls until the document is gone. A full claim removes the payment from the
        // inbox and writes it to the archive collection, the inbox path plus "_archive", with
        // status "claimed" and the order number.
        assertEquals(false, eventually({ runBlocking { store.collectionFromPath(INBOX).document("PAY1").get().await().exists() } }) { !it })
        val archived = runBlocking { store.collectionFromPath("${INBOX}_archive").document("PAY1").get().await() }
        assertEquals(listOf("claimed", "ORD-7"), listOf(archived.get("status"), archived.get("orderNumber")))
        // The archived payment is still listed under the "Claimed" filter.
        compose.onNode(hasText("Claimed") and hasClickAction()).performClick()
        shows("KES 1,250.00")
    }

    @Test
    fun partialClaimNeedsAPositiveAmountThenShowsWhatRemains() {
        payment(INBOX, "PAY1", 1250.0)
        launch()
        shows("KES 1,250.00")
        compose.onNode(hasText("Claim part") and hasClickAction()).performClick()
        // An amount of 0 is refused: after Apply the dialog is still showing.
        inDialog("Amount to claim (KES)").performTextInput("0")
        // Ticking this box stores the M-Pesa code as the reference, which the check at the end
        // reads back as "PAY1".
        inDialog("Use M-Pesa code as reference").performClick()
        inDialog("Apply").performClick()
        inDialog("Claim part of this payment").assertExists()
        inDialog("Amount to claim (KES)").performTextInput("250")
        inDialog("Apply").performClick()
        compose.onNode(hasText("Partly claimed") and hasClickAction()).performClick()
        // Claiming 250 of 1250 leaves 1250 - 250 = 1000, shown under the "Partly claimed" filter;
        // the document stays in the inbox as "partial".
        shows("Remaining: KES 1,000.00")
        val doc = runBlocking { store.collectionFromPath(INBOX).document("PAY1").get().await() }
        assertEquals(listOf(250.0, "partial", "PAY1"), listOf(doc.get("claimedKes"), doc.get("status"), doc.get("reference")))
    }

    @Test
    fun archiveSearchByCodeFindsTheArchivedPayment() {
        payment("${INBOX}_archive", "ARC1", 100.0)
        payment("${INBOX}_archive", "ARC2", 200.0)
        launch()
        tab("Archive")
        shows("ARC2")
        // The search is typed in lower case and still finds ARC1, and it drops ARC2 from the list.
        compose.onNodeWithText("M-Pesa code").performTextInput("arc1")
        compose.onNode(hasText("Search") and hasClickAction()).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("ARC2")).fetchSemanticsNodes().isEmpty() }
        shows("ARC1")
    }

    @Test
    fun withoutADestinationSettingsSavesTheClientCodeAndLocksIt() {
        // A blank client code leaves no destination, so the Payments tab offers a way to settings
        // instead of a list.
        runBlocking { app.settingsRepository.setClientCodeNormalized("") }
        launch()
        shows("No destination set")
        compose.onNode(hasText("Open settings") and hasClickAction()).performClick()
        shows("Waiting for a client code")
        compose.onNodeWithText("Client code").performTextInput("Shop-9")
        compose.onNode(hasText("Save") and hasClickAction()).performClick()
        // "Shop-9" is saved in lower case, and saving locks the field at once.
        shows("Client code: shop-9")
        shows("The client code is locked. Ask support to change it.")
        compose.onNodeWithText("Client code").assert(isNotEnabled())
        // A long press on the "Setup" heading opens the PIN dialog. A wrong PIN shows an error,
        // while the right PIN padded with spaces unlocks the field, so the input is trimmed before
        // it is compared.
        compose.onNodeWithText("Setup").performTouchInput { longClick() }
        inDialog("PIN").performTextInput("1234")
        inDialog("Unlock").performClick()
        inDialog("That PIN is not right.").assertExists()
        inDialog("PIN").performTextClearance()
        inDialog("PIN").performTextInput(" 830810 ")
        inDialog("Unlock").performClick()
        compose.onNodeWithText("Client code").assert(isEnabled())
        // "Lock again" disables the field once more without changing the saved code.
        compose.onNode(hasText("Lock again") and hasClickAction()).performClick()
        compose.onNodeWithText("Client code").assert(isNotEnabled())
        tab("Payments")
        shows("No payments waiting")
    }

    @Test
    fun updateGateBlocksForARequiredUpdateAndOffersAnOptionalOne() {
        // Latest version 20 with minimum 15 makes the gate show "Update required", hide the tab
        // bar and leave only the APK download.
        updateHost.latestVersionCode = 20
        updateHost.minimumVersionCode = 15
        launch()
        shows("Update required")
        assertEquals(0, compose.onAllNodes(hasText("Payments") and hasClickAction()).fetchSemanticsNodes().size)
        compose.onNode(hasText("Download the APK") and hasClickAction()).assertExists()
        // With the minimum lowered to 1, a fresh launch offers version 2.0 as optional; "Later"
        // dismisses it and the tabs come back.
        updateHost.minimumVersionCode = 1
        launch()
        shows("Version 2.0 is available")
        compose.onNode(hasText("Later") and hasClickAction()).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Version 2.0 is available")).fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasText("Payments") and hasClickAction()).assertExists()
    }
}
