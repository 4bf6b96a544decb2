package org.evvero.ui.repositories.details

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.evvero.database.FDroidDatabase
import org.evvero.database.Repository
import org.evvero.download.DnsCache
import org.evvero.download.NetworkMonitor
import org.evvero.download.NetworkState
import org.evvero.index.IndexUpdateResult
import org.evvero.index.RepoManager
import org.evvero.repo.RepoUpdateManager
import org.evvero.settings.OnboardingManager
import org.evvero.settings.SettingsManager
import org.evvero.ui.repositories.setRepoEnabled
import org.evvero.updates.UpdatesManager

data class RepoDetailsModel(
    val repo: Repository?,
    val numberApps: Int?,
    val networkState: NetworkState,
    val isUpdating: Boolean,
    val updateError: String?,
)

interface RepoDetailsInfo {
    val model: RepoDetailsModel
    fun onEnabled(enabled: Boolean)
    fun onDelete()
    fun onUpdateNow()
}

@HiltViewModel(assistedFactory = RepoDetailsViewModel.Factory::class)
class RepoDetailsViewModel @AssistedInject constructor(
    private val app: Application,
    @Assisted private val repoId: Long,
    private val networkMonitor: NetworkMonitor,
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val updateManager: UpdatesManager,
    private val repoUpdateManager: RepoUpdateManager,
    @Suppress("unused") settingsManager: SettingsManager,
    private val dnsCache: DnsCache,
    @Suppress("unused") onboardingManager: OnboardingManager,
    private val ioScope: CoroutineScope,
) : AndroidViewModel(app) {

    @AssistedFactory
    interface Factory {
        fun create(repoId: Long): RepoDetailsViewModel
    }

    private val isUpdating = MutableStateFlow(false)
    private val updateError = MutableStateFlow<String?>(null)

    val model: StateFlow<RepoDetailsModel> = moleculeFlow(RecompositionMode.Immediate) { RepoDetailsPresenter() }.stateIn(
        viewModelScope, SharingStarted.Eagerly,
        RepoDetailsModel(repoManager.getRepository(repoId), null, networkMonitor.networkState.value, false, null),
    )

    @Composable
    private fun RepoDetailsPresenter(): RepoDetailsModel {
        val repo = repoManager.repositoriesState.collectAsState().value.find { it.repoId == repoId }
        val count = produceState<Int?>(null, db.changes.collectAsState().value) {
            value = withContext(Dispatchers.IO) { db.getAppCount(repoId) }
        }.value
        val network = networkMonitor.networkState.collectAsState().value
        return RepoDetailsModel(repo, repo?.let { count }, network, isUpdating.collectAsState().value, updateError.collectAsState().value)
    }

    fun setEnabled(enabled: Boolean) = ioScope.setRepoEnabled(app, repoManager, updateManager, repoId, enabled)

    fun deleteRepository() {
        ioScope.launch {
            repoManager.deleteRepository(repoId)
            updateManager.loadUpdates()
        }
    }

    /** Forces an index update; the host's cached DNS entry is dropped first so a moved server is found. */
    fun updateNow() {
        if (isUpdating.value) return
        isUpdating.value = true
        updateError.value = null
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                repoManager.getRepository(repoId)?.let { Uri.parse(it.address).host }?.let { dnsCache.remove(it) }
                repoUpdateManager.updateRepo(repoId)
            }
            if (result !is IndexUpdateResult.Error) updateManager.loadUpdates()
            else updateError.value = result.e.message ?: result.e.javaClass.simpleName
            isUpdating.value = false
        }
    }
}
