/*
 * Produces the Discover screen model as a StateFlow. A Molecule-run composable presenter combines
 * the installed apps, database changes, repositories, network state and repo update state. The
 * presenter reloads the app lists on the IO dispatcher whenever the database change signal or the
 * installed set changes. It then picks the loading, first-start or loaded model. loadApps fills
 * only the lists and categories; the presenter overwrites the three flags with live values.
 */
package org.evvero.ui.discover

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import org.evvero.database.FDroidDatabase
import org.evvero.download.NetworkMonitor
import org.evvero.download.NetworkState
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.repo.RepoUpdateManager
import org.evvero.repo.RepoUpdateState
import org.evvero.settings.SettingsManager
import org.evvero.ui.categories.CategoryGroup
import org.evvero.ui.categories.CategoryGroups
import org.evvero.ui.categories.CategoryItem
import org.evvero.ui.lists.AppListItem
import org.evvero.ui.lists.AppListType
import org.evvero.ui.lists.select
import org.evvero.ui.lists.toAppListItem
import javax.inject.Inject

/** How many apps the new and recently-updated rows on Discover show. */
private const val DISCOVER_APPS = 10

/**
 * The three states Discover can render.
 */
sealed class DiscoverModel
data object LoadingDiscoverModel : DiscoverModel()

/** No repository has been updated yet: the first-start screen. */
data class FirstStartDiscoverModel(
    val networkState: NetworkState,
    val repoUpdateState: RepoUpdateState?,
) : DiscoverModel()

/**
 * The flags are filled by the presenter; the load leaves them false.
 */
data class LoadedDiscoverModel(
    val newApps: List<AppListItem>,
    val recentlyUpdatedApps: List<AppListItem>,
    val categories: Map<CategoryGroup, List<CategoryItem>>,
    val isUpdating: Boolean,
    val isOnline: Boolean,
    val hasEnabledRepos: Boolean,
) : DiscoverModel()

@HiltViewModel
class DiscoverViewModel @Inject constructor(
    app: Application,
    private val savedStateHandle: SavedStateHandle,
    private val db: FDroidDatabase,
    private val networkMonitor: NetworkMonitor,
    private val settingsManager: SettingsManager,
    private val repoManager: RepoManager,
    private val repoUpdateManager: RepoUpdateManager,
    private val installedAppsCache: InstalledAppsCache,
) : AndroidViewModel(app) {

    /**
     * Immediate mode recomposes without a frame clock. Eagerly starts the presenter when the
     * ViewModel is created, with LoadingDiscoverModel as the first value.
     */
    val model: StateFlow<DiscoverModel> = moleculeFlow(RecompositionMode.Immediate) { DiscoverPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LoadingDiscoverModel)

    @Composable
    private fun DiscoverPresenter(): DiscoverModel {
        val installed = installedAppsCache.installedApps.collectAsState().value
        // The producer restarts when either key changes. The state is remembered without keys, so
        // the previous lists stay visible during a reload, and only the very first load yields
        // null.
        val apps = produceState<LoadedDiscoverModel?>(null, db.changes.collectAsState().value, installed) {
            value = withContext(Dispatchers.IO) { loadApps(installed.keys) }
        }.value
        val enabled = repoManager.repositoriesState.collectAsState().value.filter { it.enabled }
        val network = networkMonitor.networkState.collectAsState().value
        val updateState = repoUpdateManager.repoUpdateState.collectAsState().value
        val isUpdating = repoUpdateManager.isUpdating.collectAsState().value
        // The order of checks matters: loading wins even over first start, so the first-start
        // screen waits for one finished load.
        return when {
            apps == null -> LoadingDiscoverModel
            // First start needs at least one enabled repository and none updated yet. Two enabled,
            // never-updated repos give first start; once one has updated, the loaded model is
            // shown. With no enabled repos the model is loaded, with hasEnabledRepos false.
            enabled.isNotEmpty() && enabled.none { it.lastUpdated != null } -> FirstStartDiscoverModel(network, updateState)
            else -> apps.copy(isUpdating = isUpdating, isOnline = network.isOnline, hasEnabledRepos = enabled.isNotEmpty())
        }
    }

    /** The apps and categories; the rest of the model is set by the presenter. */
    private fun loadApps(installed: Set<String>): LoadedDiscoverModel {
        // Repositories indexed by id for the per-item lookup; an unknown repoId yields null.
        val repos = db.getRepositories().associateBy { it.repoId }
        val all = db.getApps(settingsManager.preferredRepos)
        // Each row takes at most DISCOVER_APPS items from the type's selection over all apps,
        // marking those whose package is in the installed set.
        fun items(type: AppListType) = type.select(all).take(DISCOVER_APPS).map {
            it.toAppListItem(repos[it.repoId], it.packageName in installed)
        }
        val names = db.getCategories()
        // Category ids are gathered from all apps and de-duplicated. An id without a stored name
        // is shown as the id itself.
        val categories = all.flatMap { it.categories }.toSet().map { CategoryItem(it, names[it] ?: it) }
        return LoadedDiscoverModel(items(AppListType.New), items(AppListType.RecentlyUpdated), CategoryGroups.group(categories), false, false, false)
    }
}
