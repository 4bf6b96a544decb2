package org.evvero.ui.discover

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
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

sealed class DiscoverModel
data object LoadingDiscoverModel : DiscoverModel()

/** No repository has been updated yet: the first-start screen. */
data class FirstStartDiscoverModel(
    val networkState: NetworkState,
    val repoUpdateState: RepoUpdateState?,
) : DiscoverModel()

data class LoadedDiscoverModel(
    val newApps: List<AppListItem>,
    val recentlyUpdatedApps: List<AppListItem>,
    val categories: Map<CategoryGroup, List<CategoryItem>>,
    val isUpdating: Boolean,
    val isOnline: Boolean,
    val hasEnabledRepos: Boolean,
) : DiscoverModel()

private data class DiscoverApps(
    val newApps: List<AppListItem>,
    val recentlyUpdatedApps: List<AppListItem>,
    val categories: Map<CategoryGroup, List<CategoryItem>>,
)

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

    private val apps = combine(db.changes, installedAppsCache.installedApps) { _, installed ->
        loadApps(installed.keys)
    }.flowOn(Dispatchers.IO)

    val model: StateFlow<DiscoverModel> = combine(
        repoManager.repositoriesState,
        apps,
        networkMonitor.networkState,
        repoUpdateManager.repoUpdateState,
        repoUpdateManager.isUpdating,
    ) { repos, apps, network, updateState, isUpdating ->
        val enabled = repos.filter { it.enabled }
        if (enabled.isNotEmpty() && enabled.none { it.lastUpdated != null }) {
            FirstStartDiscoverModel(network, updateState)
        } else {
            LoadedDiscoverModel(
                newApps = apps.newApps,
                recentlyUpdatedApps = apps.recentlyUpdatedApps,
                categories = apps.categories,
                isUpdating = isUpdating,
                isOnline = network.isOnline,
                hasEnabledRepos = enabled.isNotEmpty(),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LoadingDiscoverModel)

    private fun loadApps(installed: Set<String>): DiscoverApps {
        val repos = db.getRepositories().associateBy { it.repoId }
        val all = db.getApps(settingsManager.preferredRepos)
        fun items(type: AppListType) = type.select(all).take(DISCOVER_APPS).map {
            it.toAppListItem(repos[it.repoId], repoManager, it.packageName in installed)
        }
        val names = db.getCategories()
        val used = all.flatMap { it.categories }.toSet()
        val categories = used.map { CategoryItem(it, names[it] ?: it) }
        return DiscoverApps(
            newApps = items(AppListType.New),
            recentlyUpdatedApps = items(AppListType.RecentlyUpdated),
            categories = CategoryGroups.group(categories),
        )
    }
}
