package DranoBex.pewang.company.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/** Battery-optimisation state and the system screens that change it. */
object BackgroundPermissionsHelper {
    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    /** Null when the app is already exempt or nothing on the phone can ask for the exemption. */
    fun batteryOptimizationIntent(context: Context): Intent? {
        if (isIgnoringBatteryOptimizations(context)) return null
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
        return intent.takeIf { it.resolveActivity(context.packageManager) != null }
    }

    fun appDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
