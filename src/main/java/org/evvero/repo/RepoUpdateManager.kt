/*
 * Updates repository indexes through RepoManager, one run at a time behind a mutex. It reports
 * each repository's progress and result through repoUpdateState, whether a run is active through
 * isUpdating, and progress through a notification. updateRepos and updateRepo both go through
 * locked, which reloads available updates when something changed. updateLocked does the work for a
 * single repository.
 */
package org.evvero.repo

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
    private val notificationManager: NotificationManager,
) {
    private val mutex = Mutex()
    private val _repoUpdateState = MutableStateFlow<RepoUpdateState?>(null)
    val repoUpdateState: StateFlow<RepoUpdateState?> = _repoUpdateState.asStateFlow()
    private val _isUpdating = MutableStateFlow(false)
    val isUpdating: StateFlow<Boolean> = _isUpdating.asStateFlow()

    /** Updates all enabled repositories; returns true when at least one changed. */
    suspend fun updateRepos(): Boolean = locked {
        // Repositories are updated one after another in list order. A failed result does not stop
        // the rest, but a thrown exception does.
        val results = db.getRepositories().filter { it.enabled }.map { updateLocked(it.repoId, it.name) }
        settingsManager.lastRepoUpdate = System.currentTimeMillis()
        // For example, with three repositories, a single Processed result is enough to return
        // true.
        IndexUpdateResult.Processed in results
    }

    suspend fun updateRepo(repoId: Long): IndexUpdateResult = locked {
        updateLocked(repoId, db.getRepository(repoId)?.name ?: "")
    }

    private suspend fun <T> locked(block: suspend () -> T): T = mutex.withLock {
        _isUpdating.value = true
        try {
            // T is Boolean for updateRepos and IndexUpdateResult for updateRepo, so this one check
            // covers both: true or Processed triggers a reload of updates.
            block().also { if (it == true || it == IndexUpdateResult.Processed) updatesManager.loadUpdates() }
        } finally {
            _isUpdating.value = false
            // This runs even when the block throws, so the flag and the notification never stay
            // set after a run.
            notificationManager.cancelRepoUpdateNotification()
        }
    }

    private suspend fun updateLocked(repoId: Long, name: String): IndexUpdateResult {
        val downloading = context.getString(R.string.notification_repo_update_downloading, name)
        _repoUpdateState.value = RepoUpdateProgress(repoId, 0f)
        notificationManager.showRepoUpdateNotification(downloading, 0f)
        // Starting at 0 lets the first progress callback show at once. Later callbacks refresh the
        // notification at most once every 500 ms, while the state flow receives every value.
        var lastNotify = 0L
        val result = repositoryManager.updateRepository(
            repoId,
            onProgress = { p ->
                _repoUpdateState.value = RepoUpdateProgress(repoId, p)
                val now = System.currentTimeMillis()
                if (now - lastNotify > 500) {
                    lastNotify = now
                    notificationManager.showRepoUpdateNotification(downloading, p)
                }
            },
            onSaving = { n ->
                notificationManager.showRepoUpdateNotification(
                    context.resources.getQuantityString(R.plurals.notification_repo_update_saving, n, n, name),
                )
            },
        )
        // This stays as the current value until the next repository starts, so observers can read
        // each repository's result.
        _repoUpdateState.value = RepoUpdateFinished(repoId, result)
        return result
    }
}
