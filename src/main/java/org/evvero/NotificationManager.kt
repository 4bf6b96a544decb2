/*
 * Wraps NotificationManagerCompat for the app. Channels are created when the singleton is built.
 * Every notification starts from builder, with the app's icon and an intent that opens the app,
 * and every post goes through post, which does nothing while notifications are off. Install and
 * repository progress use ongoing notifications that callers can also build, without posting,
 * through the get methods. Per-package install results are tagged with the package name, so each
 * app keeps its own notification under a shared id.
 */
package org.evvero

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.updates.AppUpdateItem

/** The app's notification channels and notifications (installs, updates, repository updates). */
@Singleton
class NotificationManager @Inject constructor(private val context: Context) {
    private val nm = NotificationManagerCompat.from(context)

    init {
        createNotificationChannels()
    }

    /**
     * Creating a channel that already exists updates its name and description but keeps the
     * importance the user chose, so repeated calls only refresh the texts.
     */
    fun createNotificationChannels() {
        fun channel(id: String, importance: Int, title: Int, description: Int) =
            NotificationChannelCompat.Builder(id, importance)
                .setName(context.getString(title))
                .setDescription(context.getString(description))
                .build()
        nm.createNotificationChannelsCompat(listOf(
            channel(CHANNEL_INSTALLS, NotificationManagerCompat.IMPORTANCE_LOW,
                R.string.notification_channel_installs_title, R.string.notification_channel_installs_description),
            channel(CHANNEL_INSTALL_SUCCESS, NotificationManagerCompat.IMPORTANCE_LOW,
                R.string.notification_channel_install_success_title,
                R.string.notification_channel_install_success_description),
            channel(CHANNEL_UPDATES_AVAILABLE, NotificationManagerCompat.IMPORTANCE_DEFAULT,
                R.string.notification_channel_updates_available_title,
                R.string.notification_channel_updates_available_description),
            channel(CHANNEL_UPDATES, NotificationManagerCompat.IMPORTANCE_LOW,
                R.string.notification_channel_updates_title, R.string.notification_channel_updates_description),
            channel(CHANNEL_SELF_UPDATE, NotificationManagerCompat.IMPORTANCE_DEFAULT,
                R.string.notification_channel_self_update_title,
                R.string.notification_channel_self_update_description),
        ))
    }

    /**
     * Null when the package has no launch activity, in which case tapping does nothing. Request
     * code 0 is shared by every such intent.
     */
    private fun openAppIntent(): PendingIntent? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        // PendingIntents must declare their mutability on Android 12 and later.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun builder(channel: String) = NotificationCompat.Builder(context, channel)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentIntent(openAppIntent())

    private fun post(id: Int, notification: Notification, tag: String? = null) {
        // With notifications disabled, every post is a silent no-op.
        if (nm.areNotificationsEnabled()) {
            try {
                nm.notify(tag, id, notification)
            } catch (e: SecurityException) {
                // no permission to post notifications
            }
        }
    }

    // Installs

    /** The ongoing install notification, also used by AppInstallService in the foreground. */
    fun getInstallNotification(name: String? = null, progress: Float? = null, icon: Bitmap? = null): Notification {
        val title = context.getString(R.string.notification_title_summary_installing)
        // With no name, the title falls back to the installing summary with no text. A null
        // progress shows an indeterminate bar; otherwise the fraction becomes a percent, so 0.425
        // gives 42 because toInt truncates.
        return builder(CHANNEL_INSTALLS)
            .setContentTitle(name ?: title)
            .setContentText(if (name == null) null else context.getString(R.string.installing))
            .setLargeIcon(icon)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, ((progress ?: 0f) * 100).toInt(), progress == null)
            .build()
    }

    /**
     * Uses the untagged ID_INSTALLING, so there is one install progress notification at a time and
     * each call replaces the last.
     */
    fun showInstallProgress(name: String, progress: Float?, icon: Bitmap? = null) =
        post(ID_INSTALLING, getInstallNotification(name, progress, icon))

    fun cancelInstallProgress() = nm.cancel(ID_INSTALLING)

    /** Asks the user to confirm an install that the system holds for confirmation. */
    fun showInstallConfirmation(packageName: String, name: String, confirmIntent: Intent, icon: Bitmap? = null) {
        // A request code from the package name keeps one PendingIntent per package, and
        // FLAG_UPDATE_CURRENT puts the newest confirm intent into it.
        val pi = PendingIntent.getActivity(
            context, packageName.hashCode(), confirmIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Replaces builder's open-app intent, so a tap starts the confirm intent.
        val n = builder(CHANNEL_INSTALLS)
            .setContentTitle(name)
            .setContentText(context.getString(R.string.notification_installing_confirmation))
            .setLargeIcon(icon)
            .setContentIntent(pi)
            .setAutoCancel(true)
            .build()
        post(ID_INSTALL_CONFIRM, n, packageName)
    }

    fun showInstallSuccess(packageName: String, name: String, icon: Bitmap? = null) {
        // The package's pending confirmation is no longer needed once the package is installed.
        nm.cancel(packageName, ID_INSTALL_CONFIRM)
        val n = builder(CHANNEL_INSTALL_SUCCESS)
            .setContentTitle(name)
            .setContentText(context.getString(R.string.notification_installing_section_installed))
            .setLargeIcon(icon)
            .setAutoCancel(true)
            .build()
        post(ID_INSTALL_SUCCESS, n, packageName)
    }

    fun showInstallError(packageName: String, name: String, msg: String, icon: Bitmap? = null) {
        // A failed install also drops the package's pending confirmation.
        nm.cancel(packageName, ID_INSTALL_CONFIRM)
        // BigTextStyle lets the full error message expand beyond one line.
        val n = builder(CHANNEL_INSTALLS)
            .setContentTitle(context.getString(R.string.install_error_notify_title, name))
            .setContentText(msg)
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            .setLargeIcon(icon)
            .setAutoCancel(true)
            .build()
        post(ID_INSTALL_ERROR, n, packageName)
    }

    /** Removes every notification about [packageName]'s install. */
    fun cancelInstallNotifications(packageName: String) {
        // Tagged notifications are cancelled by tag and id together, and the untagged progress
        // notification is left alone.
        nm.cancel(packageName, ID_INSTALL_CONFIRM)
        nm.cancel(packageName, ID_INSTALL_SUCCESS)
        nm.cancel(packageName, ID_INSTALL_ERROR)
    }

    // Updates

    fun showAppUpdatesAvailableNotification(updates: List<AppUpdateItem>) {
        // With no updates, the summary is removed rather than shown empty.
        if (updates.isEmpty()) return cancelAppUpdatesAvailableNotification()
        // One update uses the singular title. Otherwise the plural is chosen and formatted with
        // the count, so 3 gives the summary for 3 updates.
        val title = if (updates.size == 1) {
            context.getString(R.string.notification_title_single_update_available)
        } else {
            context.resources.getQuantityString(
                R.plurals.notification_summary_app_updates, updates.size, updates.size,
            )
        }
        val text = updates.joinToString(", ") { it.name }
        // Re-posting a refreshed list under the same id updates it without alerting again.
        val n = builder(CHANNEL_UPDATES_AVAILABLE)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setNumber(updates.size)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .build()
        post(ID_UPDATES_AVAILABLE, n)
    }

    fun cancelAppUpdatesAvailableNotification() = nm.cancel(ID_UPDATES_AVAILABLE)

    /** Shown once the app itself has been updated. */
    fun showSelfUpdateNotification() {
        val n = builder(CHANNEL_SELF_UPDATE)
            .setContentTitle(context.getString(R.string.notification_self_update_title))
            .setAutoCancel(true)
            .build()
        post(ID_SELF_UPDATE, n)
    }

    /** Clears the install and update notifications left from before the app was updated. */
    fun cancelStaleNotifications() {
        // Cancels every active notification of this app, whatever its tag, except the self-update
        // and repository-update ones.
        nm.activeNotifications.forEach { sbn ->
            if (sbn.id != ID_SELF_UPDATE && sbn.id != ID_REPO_UPDATE) nm.cancel(sbn.tag, sbn.id)
        }
    }

    // Repository updates

    fun getRepoUpdateNotification(text: String? = null, progress: Float? = null): Notification =
        builder(CHANNEL_UPDATES)
            .setContentTitle(context.getString(R.string.notification_repo_update_default))
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, ((progress ?: 0f) * 100).toInt(), progress == null)
            .build()

    /**
     * Uses the untagged ID_REPO_UPDATE, so each call replaces the previous repository progress
     * notification.
     */
    fun showRepoUpdateNotification(text: String? = null, progress: Float? = null) =
        post(ID_REPO_UPDATE, getRepoUpdateNotification(text, progress))

    fun cancelRepoUpdateNotification() = nm.cancel(ID_REPO_UPDATE)

    /**
     * Channel ids persist on the device once created, so renaming one leaves the old channel
     * behind.
     */
    companion object {
        const val CHANNEL_INSTALLS = "install-channel"
        const val CHANNEL_INSTALL_SUCCESS = "install-success"
        const val CHANNEL_UPDATES_AVAILABLE = "update-channel"
        const val CHANNEL_UPDATES = "repo-update-channel"
        const val CHANNEL_SELF_UPDATE = "self-update-channel"

        // Ids 1 to 7 are distinct; a tagged notification is identified by its tag and id together.
        const val ID_INSTALLING = 1
        const val ID_INSTALL_CONFIRM = 2
        const val ID_INSTALL_SUCCESS = 3
        const val ID_INSTALL_ERROR = 4
        const val ID_UPDATES_AVAILABLE = 5
        const val ID_SELF_UPDATE = 6
        const val ID_REPO_UPDATE = 7
    }
}
