/*
 * Fixed sample values for previews and tests: one app with a single version and one anti-feature,
 * a three-item app list, category names, and search state. The details item, its version and the
 * first list entry share one package name and TEST_TIME, so they describe the same app. The helper
 * functions wrap a caller's model with actions that do nothing.
 */
package org.evvero.ui.utils

import org.evvero.database.App
import org.evvero.database.AppListSortOrder
import org.evvero.database.AppVersion
import org.evvero.search.SavedSearch
import org.evvero.ui.categories.CategoryItem
import org.evvero.ui.details.AntiFeatureItem
import org.evvero.ui.details.AppDetailsItem
import org.evvero.ui.details.VersionItem
import org.evvero.ui.lists.AppListActions
import org.evvero.ui.lists.AppListInfo
import org.evvero.ui.lists.AppListItem
import org.evvero.ui.lists.AppListModel
import org.evvero.ui.lists.AppListType
import org.evvero.ui.search.SearchInfo
import org.evvero.ui.search.SearchResults

// Small sample data for previews and tests.

private const val TEST_TIME = 1_700_000_000_000L

/**
 * testApp uses this as both its only VersionItem and its suggestedVersion, so the details view
 * sees one version that is also the suggested one. Its Tracking anti-feature matches the app-level
 * entry.
 */
private val testVersion = AppVersion(
    repoId = 1L,
    packageName = "org.example.notes",
    versionCode = 12L,
    versionName = "1.2",
    fileName = "/org.example.notes_12.apk",
    sha256 = "0".repeat(64),
    size = 1_234_567L,
    ipfsCidV1 = null,
    added = TEST_TIME,
    minSdk = 24,
    targetSdk = 35,
    maxSdk = null,
    signers = listOf("a".repeat(64)),
    permissions = listOf("android.permission.INTERNET"),
    nativecode = emptyList(),
    features = emptyList(),
    antiFeatures = mapOf("Tracking" to "Sends usage statistics"),
    whatsNew = "Fixes and a new dark theme.",
)

/**
 * added is 90 days before lastUpdated: 90 × 24 × 3600 × 1000 = 7,776,000,000 ms. That exceeds the
 * Int range, which is why the product starts from the Long 90L.
 */
val testApp: AppDetailsItem = AppDetailsItem(
    packageName = "org.example.notes",
    app = App(
        repoId = 1L,
        packageName = "org.example.notes",
        name = "Notes",
        summary = "Simple notes that stay on your device",
        description = "Write notes, sort them into folders and search them.",
        added = TEST_TIME - 90L * 24 * 3600 * 1000,
        lastUpdated = TEST_TIME,
        categories = listOf("Writing"),
        license = "GPL-3.0-or-later",
        authorName = "Example Dev",
        webSite = "https://example.org",
        sourceCode = "https://example.org/src",
        issueTracker = "https://example.org/issues",
        changelog = null,
        donate = emptyList(),
        icon = null,
        screenshots = emptyList(),
        antiFeatures = listOf("Tracking"),
    ),
    versions = listOf(VersionItem(testVersion, isInstalled = false, isSuggested = true, incompatibleReasons = emptyList())),
    suggestedVersion = testVersion,
    antiFeatures = listOf(AntiFeatureItem("Tracking", "Tracking", "Sends usage statistics")),
    selectedRepoId = 1L,
    preferredRepoId = 1L,
)

/**
 * The first item is installed, the second is plain and the third is incompatible. Their time
 * values drop by 1000 ms per item, giving a fixed order for any sort on that field.
 */
val appListItems: List<AppListItem> = listOf(
    AppListItem(1L, "org.example.notes", "Notes", "Simple notes that stay on your device", TEST_TIME, isInstalled = true),
    AppListItem(1L, "org.example.maps", "Maps", "Offline maps", TEST_TIME - 1000L),
    AppListItem(1L, "org.example.chat", "Chat", "Encrypted messaging", TEST_TIME - 2000L, isCompatible = false),
)

/**
 * Every action returns Unit and changes nothing, so a preview only shows whatever state the caller
 * passes in.
 */
private object NoAppListActions : AppListActions {
    override fun toggleFilterVisibility() = Unit
    override fun sortBy(sort: AppListSortOrder) = Unit
    override fun toggleFilterIncompatible() = Unit
    override fun toggleAntiFeatureFilter(id: String) = Unit
    override fun toggleRepositoryFilter(repoId: Long) = Unit
    override fun toggleCategoryFilter(id: String) = Unit
    override fun clearFilters() = Unit
    override fun onSearch(query: String) = Unit
    override fun onOnboardingSeen() = Unit
}

/**
 * The list type is always AppListType.All, and the model is shown as given.
 */
fun getAppListInfo(model: AppListModel): AppListInfo = AppListInfo(model, NoAppListActions, AppListType.All)

/**
 * Each name is used as both arguments of CategoryItem.
 */
fun getCategoryItems(): List<CategoryItem> = listOf(
    "App Store & Updater", "Browser", "Calendar & Agenda", "Connectivity", "Games", "Multimedia",
).map { CategoryItem(it, it) }

/**
 * All parameters default to empty, so getSearchInfo() with no arguments gives a search state with
 * no results, no saved searches and no categories.
 */
fun getSearchInfo(
    searchResults: SearchResults? = null,
    savedSearches: List<SavedSearch> = emptyList(),
    categories: List<CategoryItem> = emptyList(),
): SearchInfo = SearchInfo(searchResults, savedSearches, categories)
