/*
 * Builds the state of one app list and handles every action its screen sends. A Molecule presenter
 * loads, on the IO dispatcher, the apps the list type selects together with the filters they
 * offer, and reloads when the database signals a change or the installed apps change. The user's
 * filter, sort and search choices live in a separate ListState flow. model() combines the last
 * load with the current ListState, so a filter change re-filters in memory without a reload.
 * change() applies every ListState edit and writes it to the SavedStateHandle.
 */
package org.evvero.ui.lists

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.evvero.database.App
import org.evvero.database.AppListSortOrder
import org.evvero.database.FDroidDatabase
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.OnboardingManager
import org.evvero.settings.SettingsManager
import org.evvero.ui.categories.CategoryItem

/** What the user set on this list; kept in the SavedStateHandle so it survives recreation. */
private data class ListState(
    val areFiltersShown: Boolean,
    val sortBy: AppListSortOrder,
    val filterIncompatible: Boolean,
    val query: String,
    val antiFeatures: Set<String>,
    val repositories: Set<Long>,
    val categories: Set<String>,
)

/** Everything loaded from the database for the list's type, before user filters. */
private data class Loaded(
    val items: List<AppListItem>,
    val antiFeatures: Map<String, String>,
    val repositories: Map<Long, String>,
    val categories: List<CategoryItem>,
)

@HiltViewModel(assistedFactory = AppListViewModel.Factory::class)
class AppListViewModel @AssistedInject constructor(
    app: Application,
    @Assisted private val type: AppListType,
    private val savedStateHandle: SavedStateHandle,
    private val db: FDroidDatabase,
    @Suppress("unused") repoManager: RepoManager,
    private val settingsManager: SettingsManager,
    private val onboardingManager: OnboardingManager,
    private val installedAppsCache: InstalledAppsCache,
) : AndroidViewModel(app), AppListActions {

    @AssistedFactory
    interface Factory {
        fun create(type: AppListType): AppListViewModel
    }

    /**
     * Query, panel visibility and chosen sets come from the SavedStateHandle, so they survive
     * recreation. Sort order and the incompatible filter come from settings instead, so every list
     * starts with the last values stored there.
     */
    private val state = MutableStateFlow(
        ListState(
            areFiltersShown = savedStateHandle[KEY_SHOWN] ?: false,
            sortBy = settingsManager.appListSortOrder,
            filterIncompatible = settingsManager.filterIncompatible,
            query = savedStateHandle[KEY_QUERY] ?: "",
            antiFeatures = savedStateHandle.get<ArrayList<String>>(KEY_ANTI_FEATURES)?.toSet() ?: emptySet(),
            repositories = savedStateHandle.get<LongArray>(KEY_REPOS)?.toSet() ?: emptySet(),
            categories = savedStateHandle.get<ArrayList<String>>(KEY_CATEGORIES)?.toSet() ?: emptySet(),
        )
    )

    /**
     * Starts with apps null (loading) and the restored choices, and is shared eagerly so loading
     * begins at creation. This view model itself serves as the screen's actions.
     */
    val appListInfo: StateFlow<AppListInfo> = moleculeFlow(RecompositionMode.Immediate) { AppListPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppListInfo(model(null, state.value), this, type))

    @Composable
    private fun AppListPresenter(): AppListInfo {
        // Only the map's keys, which are package names, are used to mark rows as installed, but
        // any change to the map triggers a reload.
        val installed = installedAppsCache.installedApps.collectAsState().value
        // Starts at null and restarts when either key changes, cancelling a load in progress.
        // Meanwhile the previous Loaded value stays, so only the first load shows the spinner.
        val loaded = produceState<Loaded?>(null, db.changes.collectAsState().value, installed) {
            value = withContext(Dispatchers.IO) { load(installed.keys) }
        }.value
        val onboarding = onboardingManager.showFilterOnboarding.collectAsState().value
        // Collecting state here makes any choice recompose and re-run filterAndSort on the current
        // Loaded value, without touching the database.
        return AppListInfo(model(loaded, state.collectAsState().value), this, type, onboarding)
    }

    /**
     * While l is null, apps and the offered anti-features and repositories are null and categories
     * is empty; the user's choices still pass through unchanged.
     */
    private fun model(l: Loaded?, s: ListState) = AppListModel(
        apps = l?.let { filterAndSort(it.items, s) },
        areFiltersShown = s.areFiltersShown,
        sortBy = s.sortBy,
        filterIncompatible = s.filterIncompatible,
        antiFeatures = l?.antiFeatures,
        filteredAntiFeatureIds = s.antiFeatures,
        repositories = l?.repositories,
        filteredRepositoryIds = s.repositories,
        categories = l?.categories ?: emptyList(),
        filteredCategoryIds = s.categories,
    )

    private fun load(installed: Set<String>): Loaded {
        // Holds only enabled repositories. An app whose repository is missing here gets null for
        // its icon request and its numeric id as its name in the repository filter.
        val repos = db.getRepositories().filter { it.enabled }.associateBy { it.repoId }
        // select calls this lambda only in its AppListType.Search branch, so the cast always
        // succeeds.
        val apps = type.select(db.getApps(settingsManager.preferredRepos)) {
            matches((type as AppListType.Search).query, it.name, it.summary, it.packageName)
        }
        val repoIds = apps.map { it.repoId }.distinct()
        val antiFeatureNames = HashMap<String, String>()
        // putIfAbsent keeps the name from the first repository in repoIds that defines an id;
        // later repositories cannot override it.
        repoIds.forEach { db.getAntiFeatures(it).forEach { (id, names) -> antiFeatureNames.putIfAbsent(id, names.first) } }
        val allCategories = db.getCategories()
        // The offered anti-features, repositories and categories come only from the selected apps,
        // so each choice matches something in this list. An id with no known name is shown as the
        // id itself; for example, repository 7 with no enabled entry is shown as "7".
        return Loaded(
            items = apps.map { it.toAppListItem(repos[it.repoId], it.packageName in installed, isCompatible(it)) },
            antiFeatures = apps.flatMap { it.antiFeatures }.toSet().associateWith { antiFeatureNames[it] ?: it },
            repositories = repoIds.associateWith { repos[it]?.name ?: it.toString() },
            categories = apps.flatMap { it.categories }.toSet()
                .map { CategoryItem(it, allCategories[it] ?: it) }
                .sortedBy { it.name.lowercase() },
        )
    }

    /** Whether a version of [app] in its repository can run here (computed when the index was stored). */
    private fun isCompatible(app: App) = db.getVersions(app.packageName, app.repoId).any { it.compatible }

    /**
     * A row passes only if every active filter accepts it: not incompatible when that filter is
     * on, none of its anti-features chosen, its repository chosen or none chosen, one of its
     * categories chosen or none chosen, and every query word found in its name, summary or package
     * name. For example, "foo bar" keeps an app named "Foo" whose summary is "a bar app". An empty
     * query splits into one empty word, which every field contains, so it keeps all rows.
     */
    private fun filterAndSort(items: List<AppListItem>, s: ListState): List<AppListItem> {
        val filtered = items.filter { item ->
            (!s.filterIncompatible || item.isCompatible) &&
                item.antiFeatures.none { it in s.antiFeatures } &&
                (s.repositories.isEmpty() || item.repoId in s.repositories) &&
                (s.categories.isEmpty() || item.categories.any { it in s.categories }) &&
                matches(s.query, item.name, item.summary, item.packageName)
        }
        // Newest update first, otherwise by name ignoring case. Both sorts are stable, so ties
        // keep their loaded order.
        return if (s.sortBy == AppListSortOrder.LAST_UPDATED) {
            filtered.sortedByDescending { it.lastUpdated }
        } else {
            filtered.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
        }
    }

    /**
     * Every ListState edit goes through here, so the saved state always matches the flow. Sets are
     * stored as ArrayList and LongArray, the types the initializer reads back. sortBy and
     * filterIncompatible are not saved here, because their actions store them in settings.
     */
    private fun change(f: (ListState) -> ListState) {
        state.update(f)
        val s = state.value
        savedStateHandle[KEY_SHOWN] = s.areFiltersShown
        savedStateHandle[KEY_QUERY] = s.query
        savedStateHandle[KEY_ANTI_FEATURES] = ArrayList(s.antiFeatures)
        savedStateHandle[KEY_REPOS] = s.repositories.toLongArray()
        savedStateHandle[KEY_CATEGORIES] = ArrayList(s.categories)
    }

    override fun toggleFilterVisibility() = change { it.copy(areFiltersShown = !it.areFiltersShown) }

    override fun sortBy(sort: AppListSortOrder) {
        settingsManager.appListSortOrder = sort
        change { it.copy(sortBy = sort) }
    }

    override fun toggleFilterIncompatible() {
        // The new value is computed once outside update, so the setting and the state receive the
        // same value.
        val value = !state.value.filterIncompatible
        settingsManager.filterIncompatible = value
        change { it.copy(filterIncompatible = value) }
    }

    /**
     * toggle removes an id that is already chosen and adds one that is not.
     */
    override fun toggleAntiFeatureFilter(id: String) = change { it.copy(antiFeatures = it.antiFeatures.toggle(id)) }

    override fun toggleRepositoryFilter(repoId: Long) =
        change { it.copy(repositories = it.repositories.toggle(repoId)) }

    override fun toggleCategoryFilter(id: String) = change { it.copy(categories = it.categories.toggle(id)) }

    override fun clearFilters() =
        change { it.copy(antiFeatures = emptySet(), repositories = emptySet(), categories = emptySet()) }

    /**
     * The query is saved and applied in filterAndSort. On a Search list, it narrows results the
     * type's own query already matched.
     */
    override fun onSearch(query: String) = change { it.copy(query = query) }

    override fun onOnboardingSeen() = onboardingManager.onFilterOnboardingSeen()

    /**
     * The initializer and change() must use the same key with the same value type for each field.
     */
    private companion object {
        const val KEY_SHOWN = "filtersShown"
        const val KEY_QUERY = "query"
        const val KEY_ANTI_FEATURES = "antiFeatures"
        const val KEY_REPOS = "repositories"
        const val KEY_CATEGORIES = "categories"
    }
}

/** Whether each word of [query] is in one of [fields], ignoring case. */
private fun matches(query: String, vararg fields: String) =
    query.lowercase().split(Regex("\\s+")).all { t -> fields.any { it.lowercase().contains(t) } }

/**
 * Returns a new set. For example, {a, b}.toggle(b) is {a}, and {a}.toggle(b) is {a, b}.
 */
private fun <T> Set<T>.toggle(value: T): Set<T> = if (value in this) this - value else this + value
