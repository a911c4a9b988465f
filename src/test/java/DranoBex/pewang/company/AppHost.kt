/*
 * Runs the real app under Robolectric as a screenshot host instead of checking behaviour. It
 * grants the SMS and notification permissions before launch, registers SmsInboxProvider under the
 * "sms" authority and serves update checks from a local UpdateHostServer. It then builds
 * MainActivity step by step, clicks each of the four tabs in turn and draws the window into one
 * PNG per tab. The update view model has to be placed between create() and start() for the
 * activity to use the local host.
 */
package DranoBex.pewang.company

import DranoBex.pewang.company.ui.AppUpdateViewModel
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.SmsInboxProvider
import stubs.UpdateHostServer

/**
 * The Android host's part, for the README's start command (not part of the test suite): starts
 * MainActivity through the manifest with what a user would grant, and writes a PNG of each tab to
 * target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
class AppHost {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<PayConfirmApplication>()
        // Granting these before the first launch lets the activity go straight on to start the
        // monitor; MainActivityTest shows that without them it only asks for the permissions.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.POST_NOTIFICATIONS)
        Robolectric.setupContentProvider(SmsInboxProvider::class.java, "sms")
        // A minimum version code of 1 keeps the required-update screen from covering the tabs; the
        // update-gate test hides the tabs by raising it to 15.
        UpdateHostServer(latestVersionCode = 14, minimumVersionCode = 1, latestVersionName = "1.0").use { updateHost ->
            val controller = Robolectric.buildActivity(MainActivity::class.java).create()
            // The view model is registered in the activity's ViewModelStore after create() and
            // before start(), so a later lookup of the same class under the default key gets this
            // instance aimed at the local host.
            ViewModelProvider(controller.get(), AppUpdateViewModel.factory(updateHost.baseUrl))[AppUpdateViewModel::class.java]
            controller.start().resume().visible()
            for (tab in listOf("Payments", "Agent", "Archive", "Settings")) {
                // Matching on the click action as well picks the tab itself rather than any other
                // text equal to its label.
                compose.onNode(hasText(tab) and hasClickAction()).performClick()
                compose.waitForIdle()
                val view = controller.get().window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                // The decor view is drawn into a bitmap of its own laid-out size, one per tab
                // after the UI has gone idle.
                view.draw(Canvas(bitmap))
                File("target/$tab.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
