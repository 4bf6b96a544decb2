package org.evvero.updates

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import org.evvero.NotificationManager

/** When the app itself was updated: clears stale notifications and shows the self-update one. */
class SelfUpdateReceiver : Hilt_SelfUpdateReceiver() {
    @Inject lateinit var notificationManager: NotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        // super must run first because it fills notificationManager. Reading that lateinit field
        // earlier would throw.
        super.onReceive(context, intent)
        // Any other action is ignored.
        if (intent.action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        notificationManager.cancelStaleNotifications()
        notificationManager.showSelfUpdateNotification()
    }
}
