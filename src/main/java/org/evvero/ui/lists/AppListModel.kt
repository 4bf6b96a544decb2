package org.evvero.ui.lists

import org.evvero.database.AppListSortOrder
import org.evvero.ui.categories.CategoryItem

/**
 * State of an app list. [apps] is null while loading and already filtered and sorted.
 * The available filters are null (or empty) while unknown; the filtered sets hold what the user
 * chose: anti-features to hide, and the only repositories and categories to show (none = all).
 */
data class AppListModel(
    val apps: List<AppListItem>?,
    val areFiltersShown: Boolean,
    val sortBy: AppListSortOrder,
    val filterIncompatible: Boolean,
    val antiFeatures: Map<String, String>?,
    val filteredAntiFeatureIds: Set<String>,
    val repositories: Map<Long, String>?,
    val filteredRepositoryIds: Set<Long>,
    val categories: List<CategoryItem>,
    val filteredCategoryIds: Set<String>,
)

/** What the user can do on an app list. */
interface AppListActions {
    fun toggleFilterVisibility()
    fun sortBy(sort: AppListSortOrder)
    fun toggleFilterIncompatible()
    /**
     * Each toggle adds the id to the user's chosen set when it is absent and removes it when it is
     * present.
     */
    fun toggleAntiFeatureFilter(id: String)
    fun toggleRepositoryFilter(repoId: Long)
    fun toggleCategoryFilter(id: String)
    fun clearFilters()
    fun onSearch(query: String)
    fun onOnboardingSeen()
}

/**
 * Everything a list screen renders: the state, where to send user actions, which list it is, and
 * whether to show the filter onboarding hint.
 */
data class AppListInfo(
    val model: AppListModel,
    val actions: AppListActions,
    val list: AppListType,
    val showOnboarding: Boolean = false,
)
