/*
 * Background job that updates every enabled repository, then cleans cached downloads and prunes
 * old history, in that order. It runs once now through updateNow, or every four hours through
 * scheduleOrCancel. Each mode uses its own unique work name, so runs do not pile up. A thrown
 * failure skips the steps after it and asks WorkManager to retry.
 */
package org.evvero.repo

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import mu.KotlinLogging
import org.evvero.NotificationManager
import org.evvero.history.HistoryManager
import org.evvero.install.CacheCleaner
import org.evvero.settings.SettingsConstants.AutoUpdateValues

/** Updates all enabled repositories, then cleans old cached downloads and history. */
@HiltWorker
class RepoUpdateWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val repoUpdateManager: RepoUpdateManager,
    private val cacheCleaner: CacheCleaner,
    private val historyManager: HistoryManager,
    private val nm: NotificationManager,
) : CoroutineWorker(appContext, workerParams) {
    private val log = KotlinLogging.logger {}

    /**
     * The cleanup steps run only after the update returns. The update's Boolean result is not
     * used.
     */
    override suspend fun doWork(): Result = try {
        repoUpdateManager.updateRepos()
        cacheCleaner.clean()
        historyManager.pruneOldEvents()
        Result.success()
    } catch (e: CancellationException) {
        // A cancellation from WorkManager is rethrown, so it is not logged or counted as a
        // failure.
        throw e
    } catch (e: Exception) {
        log.error(e) { "Repository update failed" }
        // runAttemptCount starts at 0, so attempts 0, 1 and 2 return retry and attempt 3 fails.
        // That allows at most four runs.
        if (runAttemptCount < 3) Result.retry() else Result.failure()
    }

    override suspend fun getForegroundInfo() =
        ForegroundInfo(NotificationManager.ID_REPO_UPDATE, nm.getRepoUpdateNotification())

    companion object {
        const val UNIQUE_NOW = "repoUpdateNow"
        const val UNIQUE_PERIODIC = "repoUpdatePeriodic"
        private const val INTERVAL_HOURS = 4L

        /** Enqueues a one-time update of all enabled repositories (kept if one is already pending). */
        fun updateNow(context: Context) {
            val request = OneTimeWorkRequestBuilder<RepoUpdateWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // With KEEP, another call adds nothing while a one-time update is queued or running.
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_NOW, ExistingWorkPolicy.KEEP, request)
        }

        /** Schedules the periodic update as the repoAutoUpdates setting says (Never cancels it). */
        fun scheduleOrCancel(context: Context, value: AutoUpdateValues) {
            val wm = WorkManager.getInstance(context)
            if (value == AutoUpdateValues.Never) {
                wm.cancelUniqueWork(UNIQUE_PERIODIC)
                return
            }
            // OnlyWifi maps to any unmetered network, and Always maps to any connected one.
            val network = if (value == AutoUpdateValues.OnlyWifi) NetworkType.UNMETERED else NetworkType.CONNECTED
            val request = PeriodicWorkRequestBuilder<RepoUpdateWorker>(INTERVAL_HOURS, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(network).build())
                .build()
            // UPDATE applies the new constraints to an existing schedule instead of replacing the
            // work.
            wm.enqueueUniquePeriodicWork(UNIQUE_PERIODIC, ExistingPeriodicWorkPolicy.UPDATE, request)
        }
    }
}
