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
import kotlinx.coroutines.flow.MutableStateFlow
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

private const val PREF_LIST_INFO_SEEN = "repoListInfoSeen"

@HiltViewModel
class RepositoriesViewModel @Inject constructor(
    private val app: Application,
    private val networkMonitor: NetworkMonitor,
    private val repoManager: RepoManager,
    private val updateManager: UpdatesManager,
    private val settingsManager: SettingsManager,
    @Suppress("unused") onboardingManager: OnboardingManager,
    private val ioScope: CoroutineScope,
) : AndroidViewModel(app) {

    private val showListInfo = MutableStateFlow(!settingsManager.prefs.getBoolean(PREF_LIST_INFO_SEEN, false))

    val model: StateFlow<RepositoryModel> = moleculeFlow(RecompositionMode.Immediate) { RepositoriesPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, RepositoryModel(null, false, "", networkMonitor.networkState.value))

    @Composable
    private fun RepositoriesPresenter(): RepositoryModel {
        val repos = repoManager.repositoriesState.collectAsState().value
        val info = showListInfo.collectAsState().value
        return RepositoryModel(repos.map { it.toItem() }, info, lastUpdateText(repos), networkMonitor.networkState.collectAsState().value)
    }

    private fun lastUpdateText(repos: List<Repository>): String {
        val last = maxOf(settingsManager.lastRepoUpdate, repos.maxOfOrNull { it.lastUpdated ?: 0L } ?: 0L)
        return if (last <= 0L) app.getString(R.string.repositories_last_update_never)
        else DateUtils.getRelativeTimeSpanString(last, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    }

    fun setRepositoryEnabled(repoId: Long, enabled: Boolean) {
        ioScope.launch {
            repoManager.setRepositoryEnabled(repoId, enabled)
            if (enabled) RepoUpdateWorker.updateNow(app)
            updateManager.loadUpdates()
        }
    }

    fun onListInfoSeen() {
        settingsManager.prefs.edit().putBoolean(PREF_LIST_INFO_SEEN, true).apply()
        showListInfo.value = false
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
