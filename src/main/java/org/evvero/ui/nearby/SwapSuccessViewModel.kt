/*
 * Turns a peer's swap repository into a live list of app rows, each joined with the locally
 * installed version code and the current install state. A Molecule presenter reads three state
 * flows: the peer set by setPeer, the installed-apps cache and the install manager's states. It
 * recomposes the list whenever any of them changes. install then hands a row to the install
 * manager together with the peer's repository.
 */
package org.evvero.ui.nearby

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.Repository
import org.evvero.install.AppInstallManager
import org.evvero.install.InstallState
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager
import org.evvero.versionCodeCompat

/** A peer's swap repository: its apps, each with the version it offers. */
class PeerRepo(val repo: Repository, val apps: List<Pair<App, AppVersion>>)

data class SwapAppItem(
    val app: App,
    val version: AppVersion,
    val installedVersionCode: Long?,
    val installState: InstallState,
) {
    /**
     * Installed when the local version code is at least the offered one. Local 7 against offered 7
     * is installed, local 5 against 7 is not, and no local version is not.
     */
    val isInstalled: Boolean get() = installedVersionCode != null && installedVersionCode >= version.versionCode
}

@HiltViewModel
class SwapSuccessViewModel @Inject constructor(
    app: Application,
    private val appInstallManager: AppInstallManager,
    private val installedAppsCache: InstalledAppsCache,
    @Suppress("unused") settingsManager: SettingsManager,
) : AndroidViewModel(app) {

    private val peer = MutableStateFlow<PeerRepo?>(null)

    /**
     * Started eagerly in viewModelScope with an empty list, so the list stays empty until setPeer
     * runs.
     */
    val items: StateFlow<List<SwapAppItem>> = moleculeFlow(RecompositionMode.Immediate) { SwapSuccessPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    @Composable
    private fun SwapSuccessPresenter(): List<SwapAppItem> {
        val installed = installedAppsCache.installedApps.collectAsState().value
        val states = appInstallManager.appInstallStates.collectAsState().value
        // Apps without an entry in the install states count as Idle.
        return peer.collectAsState().value?.apps.orEmpty().map { (app, version) ->
            SwapAppItem(app, version, installed[app.packageName]?.versionCodeCompat(), states[app.packageName] ?: InstallState.Idle)
        }
    }

    fun setPeer(peerRepo: PeerRepo) {
        peer.value = peerRepo
    }

    fun install(item: SwapAppItem) {
        val repo = peer.value?.repo ?: return
        // Nothing starts before a peer is set, or while the item's install is already in progress.
        if (item.installState.isInProgress) return
        viewModelScope.launch { appInstallManager.install(item.app, item.version, repo, null) }
    }
}
