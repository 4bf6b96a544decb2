/*
 * The service runs in the foreground while installs run. AppInstallManager starts it through
 * start() and ends it through stop(). Each start command promotes the service to foreground with
 * the install notification.
 */
package org.evvero.install

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build.VERSION.SDK_INT
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import javax.inject.Inject
import org.evvero.NotificationManager

/** Foreground service that keeps the process alive, with its notification, while installs run. */
class AppInstallService : Hilt_AppInstallService() {
    @Inject lateinit var notificationManager: NotificationManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The data-sync foreground type is passed on API 29 and above. Older versions get 0.
        val type = if (SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        ServiceCompat.startForeground(
            this, NotificationManager.ID_INSTALLING, notificationManager.getInstallNotification(), type,
        )
        // After being killed, the system does not restart the service.
        return START_NOT_STICKY
    }

    companion object {
        fun start(context: Context) {
            // startForegroundService requires startForeground soon after, which onStartCommand
            // provides.
            ContextCompat.startForegroundService(context, Intent(context, AppInstallService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, AppInstallService::class.java))
        }
    }
}
