package org.evvero.ui.search

import org.evvero.search.SavedSearch
import org.evvero.ui.categories.CategoryItem
import org.evvero.ui.lists.AppListItem

/** What a search found: apps ranked by relevance, and matching categories. */
data class SearchResults(val apps: List<AppListItem>, val categories: List<CategoryItem>)

/**
 * State of the search screen: [searchResults] is null while nothing is searched; [categories]
 * are all categories, offered before the user types.
 */
data class SearchInfo(
    val searchResults: SearchResults?,
    val savedSearches: List<SavedSearch>,
    val categories: List<CategoryItem>,
)
