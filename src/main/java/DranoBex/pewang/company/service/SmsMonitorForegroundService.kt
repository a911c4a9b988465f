/*
 * Runs as a sticky data-sync foreground service. Each start command makes sure the low-importance
 * channel exists, posts an ongoing notification that opens MainActivity, promotes the service to
 * the foreground, and then launches a retry of the repository's pending queue on the IO
 * dispatcher. Callers go through start, which uses startForegroundService, so startForeground has
 * to be reached promptly inside onStartCommand.
 */
package DranoBex.pewang.company.service

import DranoBex.pewang.company.MainActivity
import DranoBex.pewang.company.PayConfirmApplication
import DranoBex.pewang.company.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Keeps the app in the foreground with an ongoing notification while SMS are watched. */
class SmsMonitorForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating a channel whose id already exists keeps that channel, so repeating this on
        // every start command does no harm.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.notification_channel_monitor_name),
            NotificationManager.IMPORTANCE_LOW,
        ).apply { description = getString(R.string.notification_channel_monitor_desc) }
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        val openApp = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.notification_monitor_title))
            .setContentText(getString(R.string.notification_monitor_body))
            .setContentIntent(openApp)
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        val repository = (application as PayConfirmApplication).paymentSyncRepository
        // Every start command launches another retry, in a new scope that is not tied to the
        // service's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { repository.retryQueue() }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "sms_monitor"
        private const val NOTIFICATION_ID = 1

        fun start(context: Context) {
            context.startForegroundService(Intent(context, SmsMonitorForegroundService::class.java))
        }
    }
}
