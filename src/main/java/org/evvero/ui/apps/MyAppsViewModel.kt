/*
 * Builds the My apps model from the installed apps cache, the database, the update and install
 * states and the network state, and forwards screen actions to the update and install managers. A
 * molecule presenter first maps installed packages to items, keeping only apps the preferred
 * repositories know. Then, whenever that list or any other input changes, it recomputes the
 * installs in progress and removes their packages from the update list. Both steps run on the IO
 * dispatcher inside produceState. The model keeps its initial value, with installed null, until
 * the first installed list is ready.
 */
package org.evvero.ui.apps

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.evvero.database.FDroidDatabase
import org.evvero.download.NetworkMonitor
import org.evvero.index.RepoManager
import org.evvero.install.AppInstallManager
import org.evvero.install.InstallState
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.OnboardingManager
import org.evvero.settings.SettingsManager
import org.evvero.updates.AppUpdateItem
import org.evvero.updates.AppWithIssue
import org.evvero.updates.UpdatesManager
import org.evvero.updates.iconRequest

/** An app being downloaded or installed, with its state. */
data class InstallingAppItem(val packageName: String, val name: String, val state: InstallState, val iconModel: Any?)

/** An installed app that one of the enabled repositories has. */
data class InstalledAppItem(val packageName: String, val name: String, val versionName: String, val iconModel: Any?)

/** The My apps screen: [installed] null while loading. */
data class MyAppsModel(
    val updates: List<AppUpdateItem>,
    val installing: List<InstallingAppItem>,
    val appsWithIssues: List<AppWithIssue>,
    val installed: List<InstalledAppItem>?,
    val isOnline: Boolean,
) {
    /**
     * True only once installed apps have loaded and every list is empty; a null installed list
     * never counts as empty.
     */
    val isEmpty: Boolean
        get() = installed != null && installed.isEmpty() && updates.isEmpty() && installing.isEmpty() &&
            appsWithIssues.isEmpty()
}

@HiltViewModel
class MyAppsViewModel @Inject constructor(
    app: Application,
    private val scope: CoroutineScope,
    private val savedStateHandle: SavedStateHandle,
    private val db: FDroidDatabase,
    private val settingsManager: SettingsManager,
    private val installedAppsCache: InstalledAppsCache,
    private val onboardingManager: OnboardingManager,
    private val appInstallManager: AppInstallManager,
    private val networkMonitor: NetworkMonitor,
    private val updatesManager: UpdatesManager,
    private val repoManager: RepoManager,
) : AndroidViewModel(app) {

    /**
     * Keeps states that are in progress or errors. Name and icon come from the installed item if
     * there is one, otherwise from the database app. Failing both, the name falls back to the
     * package name and the icon to null. For example, a package neither installed nor in the
     * database shows its package name with no icon.
     */
    private fun installingItems(states: Map<String, InstallState>, installed: List<InstalledAppItem>) =
        states.filterValues { it.isInProgress || it is InstallState.Error }.map { (packageName, state) ->
            val item = installed.find { it.packageName == packageName }
            val dbApp = if (item == null) db.getApp(packageName) else null
            InstallingAppItem(
                packageName = packageName,
                name = item?.name ?: dbApp?.name ?: packageName,
                state = state,
                iconModel = item?.iconModel ?: dbApp?.let { it.iconRequest(repoManager.getRepository(it.repoId)) },
            )
        }

    /**
     * The initial model reads the current network state once, so the buttons start correctly
     * enabled; installed stays null until loaded.
     */
    val model: StateFlow<MyAppsModel> =
        MyAppsModel(emptyList(), emptyList(), emptyList(), null, networkMonitor.networkState.value.isOnline).let { initial ->
            moleculeFlow(RecompositionMode.Immediate) { MyAppsPresenter(initial) }.stateIn(viewModelScope, SharingStarted.Eagerly, initial)
        }

    @Composable
    private fun MyAppsPresenter(initial: MyAppsModel): MyAppsModel {
        val apps = installedAppsCache.installedApps.collectAsState().value
        // Reruns whenever the installed packages or db.changes change. produceState keeps the
        // previous list on screen while a rerun is working.
        val installed = produceState<List<InstalledAppItem>?>(null, apps, db.changes.collectAsState().value) {
            value = withContext(Dispatchers.IO) {
                // Only apps in the preferred repositories' data are looked up. An installed
                // package with no entry there is left out, and the rest are sorted by name,
                // ignoring case.
                val known = db.getApps(settingsManager.preferredRepos).associateBy { it.packageName }
                apps.values.mapNotNull { info ->
                    val dbApp = known[info.packageName] ?: return@mapNotNull null
                    // Without a version name, the long version code is shown as text instead.
                    InstalledAppItem(
                        packageName = info.packageName,
                        name = dbApp.name,
                        versionName = info.versionName ?: PackageInfoCompat.getLongVersionCode(info).toString(),
                        iconModel = dbApp.iconRequest(repoManager.getRepository(dbApp.repoId)),
                    )
                }.sortedBy { it.name.lowercase() }
            }
        }.value
        val updates = updatesManager.updates.collectAsState().value
        val states = appInstallManager.appInstallStates.collectAsState().value
        val issues = updatesManager.appsWithIssues.collectAsState().value
        val network = networkMonitor.networkState.collectAsState().value
        // Keyed on every input, so any change restarts the computation. While installed is null
        // nothing is assigned and the initial model stays.
        return produceState(initial, installed, updates, states, issues, network) {
            if (installed != null) value = withContext(Dispatchers.IO) {
                val installing = installingItems(states, installed)
                // A package that is installing or showing an error is removed from updates, so it
                // appears once. For example, a pending update whose download is running shows only
                // under installing.
                val busy = installing.map { it.packageName }.toSet()
                MyAppsModel(
                    updates = updates.filter { it.packageName !in busy },
                    installing = installing,
                    appsWithIssues = issues,
                    installed = installed,
                    isOnline = network.isOnline,
                )
            }
        }.value
    }

    /**
     * Runs in the injected scope, not viewModelScope, so the work follows that scope's lifetime
     * rather than this ViewModel's.
     */
    fun updateAll() {
        scope.launch { updatesManager.updateAll() }
    }

    fun update(item: AppUpdateItem) {
        scope.launch { updatesManager.update(item) }
    }

    fun cancelInstall(packageName: String) = appInstallManager.cancel(packageName)

    /** Dismisses a finished install's error. */
    fun dismissError(packageName: String) = appInstallManager.cleanUp(packageName)

    /**
     * Ignores only the version code of this update; ignoreAllUpdates instead ignores every update
     * of the package.
     */
    fun ignoreThisUpdate(item: AppUpdateItem) = updatesManager.ignoreUpdate(item.packageName, item.update.versionCode)

    fun ignoreAllUpdates(item: AppUpdateItem) = updatesManager.ignoreAllUpdates(item.packageName)

    fun uninstall(packageName: String) = appInstallManager.requestUninstall(packageName)
}
