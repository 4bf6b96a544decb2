package org.evvero.repo

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evvero.NotificationManager
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.download.DownloaderFactory
import org.evvero.index.IndexUpdateResult
import org.evvero.index.RepoManager
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager

/** Runs repository index updates, one at a time, and publishes their progress. */
@Singleton
class RepoUpdateManager @Inject constructor(
    private val context: Context,
    private val db: FDroidDatabase,
    private val repositoryManager: RepoManager,
    private val updatesManager: UpdatesManager,
    private val settingsManager: SettingsManager,
    @Suppress("unused") private val downloaderFactory: DownloaderFactory,
    @Suppress("unused") private val notificationManager: NotificationManager,
) {
    private val mutex = Mutex()
    private val _repoUpdateState = MutableStateFlow<RepoUpdateState?>(null)
    val repoUpdateState: StateFlow<RepoUpdateState?> = _repoUpdateState.asStateFlow()
    private val _isUpdating = MutableStateFlow(false)
    val isUpdating: StateFlow<Boolean> = _isUpdating.asStateFlow()

    /** The next scheduled periodic update (ms), or Long.MAX_VALUE when none is scheduled. */
    val nextUpdateFlow: Flow<Long> = flow {
        emitAll(
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkFlow(RepoUpdateWorker.UNIQUE_PERIODIC)
                .map { infos ->
                    infos.firstOrNull { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
                        ?.nextScheduleTimeMillis ?: Long.MAX_VALUE
                },
        )
    }

    /** Updates all enabled repositories; returns true when at least one changed. */
    suspend fun updateRepos(): Boolean = mutex.withLock {
        _isUpdating.value = true
        try {
            var changed = false
            db.getRepositories().filter { it.enabled }.forEach { repo ->
                if (updateLocked(repo.repoId, repo.name) == IndexUpdateResult.Processed) changed = true
            }
            settingsManager.lastRepoUpdate = System.currentTimeMillis()
            if (changed) updatesManager.loadUpdates()
            changed
        } finally {
            _isUpdating.value = false
            cancelNotification()
        }
    }

    suspend fun updateRepo(repoId: Long): IndexUpdateResult = mutex.withLock {
        _isUpdating.value = true
        try {
            val name = db.getRepository(repoId)?.name ?: ""
            updateLocked(repoId, name).also {
                if (it == IndexUpdateResult.Processed) updatesManager.loadUpdates()
            }
        } finally {
            _isUpdating.value = false
            cancelNotification()
        }
    }

    private suspend fun updateLocked(repoId: Long, name: String): IndexUpdateResult {
        _repoUpdateState.value = RepoUpdateProgress(repoId, 0f)
        showNotification(context.getString(R.string.notification_repo_update_downloading, name), 0)
        val result = repositoryManager.updateRepository(
            repoId,
            onProgress = { p ->
                _repoUpdateState.value = RepoUpdateProgress(repoId, p)
                showNotification(context.getString(R.string.notification_repo_update_downloading, name), (p * 100).toInt())
            },
            onSaving = { n ->
                showNotification(context.resources.getQuantityString(R.plurals.notification_repo_update_saving, n, n, name), null)
            },
        )
        _repoUpdateState.value = RepoUpdateFinished(repoId, result)
        return result
    }

    private var lastNotify = 0L

    /** Shows the update notification; [percent] null means indeterminate. Updates are throttled. */
    private fun showNotification(text: String, percent: Int?) {
        val now = System.currentTimeMillis()
        if (percent != null && percent in 1..99 && now - lastNotify < 500) return
        lastNotify = now
        val nm = NotificationManagerCompat.from(context)
        nm.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.notification_repo_update_default))
                .build(),
        )
        val n = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(context.getString(R.string.notification_repo_update_default))
            .setContentText(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, percent ?: 0, percent == null)
            .build()
        try {
            nm.notify(NOTIFICATION_ID, n)
        } catch (_: SecurityException) {
            // notifications not permitted
        }
    }

    private fun cancelNotification() = NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)

    companion object {
        const val CHANNEL_ID = "repo-updates"
        const val NOTIFICATION_ID = 0x5e90
    }
}
