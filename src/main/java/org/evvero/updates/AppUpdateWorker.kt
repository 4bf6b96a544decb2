/*
 * A WorkManager coroutine worker that loads the current updates and installs them all, plus
 * companion helpers that enqueue it. scheduleOrCancel keeps at most one daily periodic job under
 * UNIQUE_WORK_NAME, matched to the auto-update setting. updateNow enqueues a one-off job under a
 * different name, so a manual run and the schedule never replace each other. doWork calls
 * loadUpdatesNow before updateAll, because updateAll installs whatever list the load just
 * published.
 */
package org.evvero.updates

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import mu.KotlinLogging
import org.evvero.NotificationManager
import org.evvero.install.AppInstallManager
import org.evvero.settings.SettingsConstants.AutoUpdateValues

/** Installs the available updates, on the schedule the appAutoUpdates setting gives. */
@HiltWorker
class AppUpdateWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val nm: NotificationManager,
    private val updatesManager: UpdatesManager,
    private val appInstallManager: AppInstallManager,
) : CoroutineWorker(appContext, params) {
    private val log = KotlinLogging.logger {}

    override suspend fun doWork(): Result = try {
        val updates = updatesManager.loadUpdatesNow()
        // An empty list counts as success. Otherwise, any update that does not end in the
        // installed state makes the run return retry, and WorkManager runs it again later.
        if (updates.isEmpty() || updatesManager.updateAll()) Result.success() else Result.retry()
    } catch (e: Exception) {
        // Cancellation is rethrown so WorkManager can stop the worker; any other exception is
        // logged and leads to a retry.
        if (e is kotlinx.coroutines.CancellationException) throw e
        log.error(e) { "App update failed" }
        Result.retry()
    }

    companion object {
        /**
         * UpdatesManager looks up the periodic job by this name to report the next scheduled run.
         */
        const val UNIQUE_WORK_NAME = "appUpdate"
        private const val UNIQUE_WORK_NAME_NOW = "appUpdateNow"

        /** Schedules daily updates (on unmetered networks only for the Wi-Fi value) or cancels them. */
        fun scheduleOrCancel(context: Context, value: AutoUpdateValues) {
            val workManager = WorkManager.getInstance(context)
            val networkType = when (value) {
                // Never cancels the periodic job and returns before any request is built.
                AutoUpdateValues.Never -> {
                    workManager.cancelUniqueWork(UNIQUE_WORK_NAME)
                    return
                }
                AutoUpdateValues.OnlyWifi -> NetworkType.UNMETERED
                AutoUpdateValues.Always -> NetworkType.CONNECTED
            }
            val request = PeriodicWorkRequestBuilder<AppUpdateWorker>(1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(networkType).build())
                .build()
            // UPDATE changes an existing periodic job in place rather than adding a second one, so
            // switching from Always to OnlyWifi still leaves a single daily job.
            workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
        }

        /** Runs the updates once, now. */
        fun updateNow(context: Context) {
            val request = OneTimeWorkRequestBuilder<AppUpdateWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP ignores a new request while an earlier one-off run is still pending or running,
            // so repeated calls give one run.
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_WORK_NAME_NOW, ExistingWorkPolicy.KEEP, request)
        }
    }
}
