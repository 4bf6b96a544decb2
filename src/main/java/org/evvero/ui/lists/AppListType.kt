package org.evvero.ui.lists

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.database.App

/** Which apps an app list shows. */
sealed class AppListType {
    data object New : AppListType()
    data object RecentlyUpdated : AppListType()
    data object All : AppListType()
    data class Category(val id: String, val name: String) : AppListType()
    data class Author(val name: String) : AppListType()
    data class Repository(val id: Long, val name: String) : AppListType()
    /** All results of a global search for [query]. */
    data class Search(val query: String) : AppListType()
}

/** The list's title. */
@Composable
fun AppListType.title(): String = when (this) {
    AppListType.New -> stringResource(R.string.app_list_new)
    AppListType.RecentlyUpdated -> stringResource(R.string.app_list_recently_updated)
    AppListType.All -> stringResource(R.string.app_list_all)
    is AppListType.Category -> name
    is AppListType.Author -> stringResource(R.string.app_list_author, name)
    is AppListType.Repository -> name
    is AppListType.Search -> query
}

/** Max number of apps the new and recently-updated lists hold. */
internal const val NEW_LIMIT = 50
/**
 * One day in milliseconds, 86,400,000. The trailing L makes the product a Long, so 30 * DAY below
 * is 2,592,000,000 and does not overflow Int.
 */
private const val DAY = 24 * 60 * 60 * 1000L

/**
 * Picks the apps of this type from [apps] (all apps of enabled repositories), in the type's own
 * order: newest first for [AppListType.New] and [AppListType.RecentlyUpdated].
 * New: added within 30 days of the newest app; recently updated: updated after being added.
 */
fun AppListType.select(apps: List<App>, matches: (App) -> Boolean = { true }): List<App> = when (this) {
    // Both newest-first lists are cut to NEW_LIMIT after sorting, so the ones kept are the newest.
    AppListType.New -> {
        // The 30-day window counts back from the newest app, not from now. With no apps the filter
        // never runs, so the 0 fallback is never compared.
        val newest = apps.maxOfOrNull { it.added } ?: 0L
        apps.filter { it.added >= newest - 30 * DAY }.sortedByDescending { it.added }.take(NEW_LIMIT)
    }
    // The check is strictly later: an app whose update time equals its added time was never
    // updated, so it is left out.
    AppListType.RecentlyUpdated ->
        apps.filter { it.lastUpdated > it.added }.sortedByDescending { it.lastUpdated }.take(NEW_LIMIT)
    AppListType.All -> apps
    is AppListType.Category -> apps.filter { app -> app.categories.any { it == id } }
    is AppListType.Author -> apps.filter { it.authorName == name }
    is AppListType.Repository -> apps.filter { it.repoId == id }
    is AppListType.Search -> apps.filter(matches)
}
