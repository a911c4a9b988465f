/*
 * Checks how the app is wired to the platform under Robolectric: SMS broadcasts that become
 * Firestore inbox documents, the monitor's foreground notification, the battery-exemption helper,
 * the backfill from the device inbox, and the SettingsViewModel actions. Each test starts with the
 * acme client code and clears the FirebaseApp instances afterwards, so store contents do not carry
 * over. Results that arrive asynchronously are awaited with eventually, which polls a reader until
 * its predicate holds and returns the value it last read.
 */
package DranoBex.pewang.company

import DranoBex.pewang.company.data.CloudTest
import DranoBex.pewang.company.data.INBOX
import DranoBex.pewang.company.data.RECEIVED_SMS
import DranoBex.pewang.company.data.collectionFromPath
import DranoBex.pewang.company.data.eventually
import DranoBex.pewang.company.data.useClientCodeAcme
import DranoBex.pewang.company.service.SmsMonitorForegroundService
import DranoBex.pewang.company.ui.SettingsViewModel
import DranoBex.pewang.company.util.BackgroundPermissionsHelper
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.provider.Telephony
import androidx.test.core.app.ApplicationProvider
import com.android.internal.telephony.GsmAlphabet
import com.google.firebase.FirebaseApp
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.SmsInboxProvider

@RunWith(RobolectricTestRunner::class)
class WiringTest {
    private val app = ApplicationProvider.getApplicationContext<PayConfirmApplication>()
    /**
     * True when the inbox collection holds a document whose id is the given M-Pesa code.
     */
    private fun stored(code: String) = runBlocking { app.firebaseRuntime.firestore().collectionFromPath(INBOX).document(code).get().await().exists() }

    @Before
    fun clientCodeAcme() = useClientCodeAcme(app)

    @After
    fun freshStore() = FirebaseApp.clearInstancesForTest()

    /** One SMS-DELIVER PDU from an alphanumeric sender, in GSM 7-bit. */
    private fun pdu(sender: String, text: String): ByteArray = ByteArrayOutputStream().apply {
        // The sender and the body are both packed as GSM 7-bit; the address is written without the
        // packed array's first byte, while the body keeps its own.
        val address = GsmAlphabet.stringToGsm7BitPacked(sender)
        // The length byte is computed from the sender length; for "MPESA" and "PROMO" alike it is
        // (5 * 7 + 3) / 4 = 9.
        write(byteArrayOf(0x00, 0x04, ((sender.length * 7 + 3) / 4).toByte(), 0xD0.toByte()))
        write(address, 1, address.size - 1)
        write(byteArrayOf(0x00, 0x00, 0x42, 0x10, 0x41, 0x01, 0x75, 0x00, 0x00))
        write(GsmAlphabet.stringToGsm7BitPacked(text))
    }.toByteArray()

    private fun deliver(sender: String) = app.sendBroadcast(
        Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(pdu(sender, RECEIVED_SMS.take(70)), pdu(sender, RECEIVED_SMS.drop(70))))
            .putExtra("format", "3gpp"),
    )

    @Test
    fun smsInTwoPartsFromMpesaLandsAsOnePayment() {
        // The same text from "PROMO" must add nothing: afterwards only one document exists in
        // total, and it comes from the MPESA delivery.
        deliver("PROMO")
        deliver("MPESA")
        assertEquals(true, eventually({ stored("QGH7XYZ123") }) { it })
        assertEquals(1, runBlocking { app.firebaseRuntime.firestore().collectionFromPath(INBOX).get().await().documents.size })
    }

    @Test
    fun monitorServiceStartedTwicePostsOneOngoingNotification() {
        SmsMonitorForegroundService.start(app)
        // start() only sends the start request; the service is then built and driven by hand,
        // because Robolectric records started services without running them.
        assertEquals(SmsMonitorForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val controller = Robolectric.buildService(SmsMonitorForegroundService::class.java).create()
        controller.startCommand(0, 1)
        // Two start commands still leave exactly one notification, on the "sms_monitor" channel,
        // with the ongoing flag set.
        controller.startCommand(0, 2)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertEquals(1, shadowOf(manager).allNotifications.size)
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("sms_monitor", notification.channelId)
        assertEquals(app.getString(R.string.notification_channel_monitor_name), manager.getNotificationChannel("sms_monitor").name)
        assertEquals(app.getString(R.string.notification_monitor_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags and Notification.FLAG_ONGOING_EVENT)
    }

    @Test
    fun backgroundCardFollowsTheBatteryExemption() {
        assertEquals(false, BackgroundPermissionsHelper.isIgnoringBatteryOptimizations(app))
        // The app is not exempt by default, yet the helper gives null because no activity on the
        // test device resolves the exemption request.
        assertEquals(null, BackgroundPermissionsHelper.batteryOptimizationIntent(app))
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${app.packageName}"))
        // Registering a resolver for the request makes it resolvable, so the helper now returns
        // the intent aimed at this package.
        shadowOf(app.packageManager).addResolveInfoForIntent(request, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Battery" } })
        assertEquals("package:${app.packageName}", BackgroundPermissionsHelper.batteryOptimizationIntent(app)!!.dataString)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals(true, BackgroundPermissionsHelper.isIgnoringBatteryOptimizations(app))
        // Once the app is exempt the helper returns null again, whatever resolves.
        assertEquals(null, BackgroundPermissionsHelper.batteryOptimizationIntent(app))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, BackgroundPermissionsHelper.appDetailsIntent(app).action)
    }

    @Test
    fun backfillReadsTodaysInboxOnlyWithReadSms() {
        // Telephony.Sms.Inbox.CONTENT_URI uses the "sms" authority, so inserts and the backfill's
        // reads go to this provider.
        Robolectric.setupContentProvider(SmsInboxProvider::class.java, "sms")
        fun inboxRow(body: String, date: Long) = app.contentResolver.insert(
            Telephony.Sms.Inbox.CONTENT_URI,
            ContentValues().apply { put("address", "MPESA"); put("body", body); put("date", date) },
        )
        inboxRow(RECEIVED_SMS, System.currentTimeMillis())
        // A copy with another code, dated three days back, must be skipped, because the backfill
        // reads only today's messages.
        inboxRow(RECEIVED_SMS.replace("QGH7XYZ123", "QGH7OLD999"), System.currentTimeMillis() - 3 * 86_400_000L)
        app.paymentSyncRepository.backfillFromDeviceInbox()
        // Without READ_SMS nothing should be stored, and there is nothing to poll for an absence,
        // so the test waits a fixed 300 ms before it checks.
        Thread.sleep(300)
        assertEquals(false, stored("QGH7XYZ123"))
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        app.paymentSyncRepository.backfillFromDeviceInbox()
        assertEquals(true, eventually({ stored("QGH7XYZ123") }) { it })
        assertEquals(false, stored("QGH7OLD999"))
    }

    @Test
    fun settingsModelCallsChangeSettingsAndMessages() {
        val settings = app.settingsRepository
        // The view model is built directly on the app's own repositories, so its effects can be
        // read back through settings.
        val model = SettingsViewModel(app, settings, app.paymentSyncRepository, app.firebaseRuntime)
        fun <T> read(block: suspend () -> T) = runBlocking { block() }

        // " ACME-1 " is trimmed and lower-cased to acme-1, and its tenant inbox becomes the only
        // effective path.
        model.saveClientCode(" ACME-1 ")
        assertEquals(app.getString(R.string.msg_saved_location), eventually({ model.pasteOk.value }) { it != null })
        assertEquals(listOf("clients/acme-1/mpesa_inbox"), read { settings.currentEffectivePaths() })
        // A code with a leading hyphen is refused and the stored key stays acme-1.
        model.saveClientCode("-bad")
        assertEquals(app.getString(R.string.msg_invalid_client_code), eventually({ model.pasteError.value }) { it != null })
        assertEquals("acme-1", read { settings.currentDocumentClientKey() })

        // Newlines, spaces and single quotes around the pasted path are stripped, and the path
        // replaces the tenant path as the only effective one.
        model.addFromPaste("\n  'clients/shop/payments' \n")
        assertEquals(listOf("clients/shop/payments"), eventually({ read { settings.currentEffectivePaths() } }) { it.size == 1 && it[0] != "clients/acme-1/mpesa_inbox" })
        // "clients/shop" has two segments; the error mentions an odd number because a collection
        // path needs an odd segment count.
        model.addFromPaste("clients/shop")
        assertEquals(true, eventually({ model.pasteError.value }) { it != null }!!.contains("odd number"))
        model.remove("clients/shop/payments")
        assertEquals(emptyList<String>(), eventually({ read { settings.currentPaths() } }) { it.isEmpty() })
        // After the listed path is removed, setLocationMode(true) makes the tenant inbox the
        // effective path again.
        model.setLocationMode(true)
        assertEquals(listOf("clients/acme-1/mpesa_inbox"), eventually({ read { settings.currentEffectivePaths() } }) { it.isNotEmpty() })

        model.saveCloudProject(true, CloudTest.googleServices(app.packageName))
        assertEquals(app.getString(R.string.msg_saved_connection), eventually({ model.pasteOk.value }) { it != null })
        // With custom mode on, an empty connection file is refused; with it off, the empty text is
        // accepted.
        model.saveCloudProject(true, "")
        assertEquals(true, eventually({ model.pasteError.value }) { it != null }!!.startsWith("Paste the full connection file"))
        model.saveCloudProject(false, "")
        eventually({ model.pasteOk.value }) { it != null }
    }
}
