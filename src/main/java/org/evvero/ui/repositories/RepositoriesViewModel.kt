/*
 * Exposes the repository list screen's state as one StateFlow built by a Compose presenter run
 * through Molecule. The presenter reads the repository list, the onboarding flag for the list info
 * and the network state, and maps them into a RepositoryModel each time any of them changes. It
 * also derives a last-update line from the newest of the stored setting and every repository's own
 * update time. Enabling or disabling a repository goes through the shared setRepoEnabled extension
 * on the injected ioScope rather than viewModelScope.
 */
package org.evvero.ui.repositories

import android.app.Application
import android.text.format.DateUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.evvero.R
import org.evvero.database.Repository
import org.evvero.download.NetworkMonitor
import org.evvero.index.RepoManager
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.OnboardingManager
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager

private const val KEY_LIST_INFO = "repoListInfo"

@HiltViewModel
class RepositoriesViewModel @Inject constructor(
    private val app: Application,
    private val networkMonitor: NetworkMonitor,
    private val repoManager: RepoManager,
    private val updateManager: UpdatesManager,
    private val settingsManager: SettingsManager,
    private val onboardingManager: OnboardingManager,
    private val ioScope: CoroutineScope,
) : AndroidViewModel(app) {

    /**
     * Immediate mode recomposes as soon as a collected state changes instead of waiting for a
     * frame clock, and Eagerly starts collecting when the ViewModel is created. Until the
     * presenter emits, the model holds null repositories, no info, an empty update text and the
     * current network state.
     */
    val model: StateFlow<RepositoryModel> = moleculeFlow(RecompositionMode.Immediate) { RepositoriesPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, RepositoryModel(null, false, "", networkMonitor.networkState.value))

    @Composable
    private fun RepositoriesPresenter(): RepositoryModel {
        val repos = repoManager.repositoriesState.collectAsState().value
        val info = onboardingManager.showOnboarding(KEY_LIST_INFO).collectAsState().value
        return RepositoryModel(repos.map { it.toItem() }, info, lastUpdateText(repos), networkMonitor.networkState.collectAsState().value)
    }

    private fun lastUpdateText(repos: List<Repository>): String {
        // A null lastUpdated counts as 0, and an empty list gives 0. For example, a setting of
        // 1000 and repositories with [null, 500] yield 1000, while any result of 0 or less means
        // never updated.
        val last = maxOf(settingsManager.lastRepoUpdate, repos.maxOfOrNull { it.lastUpdated ?: 0L } ?: 0L)
        return if (last <= 0L) app.getString(R.string.repositories_last_update_never)
        else DateUtils.getRelativeTimeSpanString(last, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }

    /**
     * Runs in ioScope, not viewModelScope, so leaving the screen does not cancel the change.
     */
    fun setRepositoryEnabled(repoId: Long, enabled: Boolean) = ioScope.setRepoEnabled(app, repoManager, updateManager, repoId, enabled)

    fun onListInfoSeen() = onboardingManager.onOnboardingSeen(KEY_LIST_INFO)
}

/** Enables or disables a repository; an enabled one is updated at once. The updates are reloaded after. */
internal fun CoroutineScope.setRepoEnabled(
    app: Application, repoManager: RepoManager, updateManager: UpdatesManager, repoId: Long, enabled: Boolean,
) {
    // The flag is stored before the worker is asked to update, and the updates are reloaded only
    // after the flag change has finished.
    launch {
        repoManager.setRepositoryEnabled(repoId, enabled)
        if (enabled) RepoUpdateWorker.updateNow(app)
        updateManager.loadUpdates()
    }
}

internal fun Repository.toItem() = RepositoryItem(
    repoId = repoId,
    address = address,
    name = name,
    icon = icon,
    timestamp = timestamp,
    lastUpdated = lastUpdated,
    weight = weight,
    enabled = enabled,
    errorCount = errorCount,
)
