/*
 * Keeps one live search. search starts a job on its own IO scope and cancels the previous job; the
 * job runs find and publishes the result to searchResults. find does the matching, and score ranks
 * each app. The categories flow recomputes the sorted category list on every database change.
 * Saved searches are handled by SearchHistoryManager.
 */
package org.evvero.search

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.evvero.database.App
import org.evvero.database.FDroidDatabase
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager
import org.evvero.ui.categories.CategoryItem
import org.evvero.ui.lists.toAppListItem
import org.evvero.ui.search.SearchResults
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Searches the apps of the enabled repositories by name, summary and package name,
 * and the categories by name, on the IO dispatcher. A new query cancels the running [SearchJob].
 */
@Singleton
class SearchManager @Inject constructor(
    private val db: FDroidDatabase,
    @Suppress("unused") repoManager: RepoManager,
    private val settingsManager: SettingsManager,
    private val installedAppsCache: InstalledAppsCache,
    private val searchHistoryManager: SearchHistoryManager,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * With SupervisorJob, a failing or cancelled search does not cancel the scope, so later
     * searches can still start.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private var searchJob: SearchJob? = null
    private val _searchResults = MutableStateFlow<SearchResults?>(null)

    /** Results of the last query, null while nothing is searched. */
    val searchResults: StateFlow<SearchResults?> = _searchResults.asStateFlow()
    val savedSearches: StateFlow<List<SavedSearch>> get() = searchHistoryManager.searches
    val categories: Flow<List<CategoryItem>> = db.changes.map { categoryItems() }.flowOn(ioDispatcher)

    @Synchronized
    fun search(query: String) {
        val q = query.trim()
        // A query equal to the current job's trimmed query is ignored. For example, " app" after
        // "app" starts nothing.
        if (q == searchJob?.query) return
        searchJob?.job?.cancel()
        if (q.isEmpty()) {
            searchJob = null
            _searchResults.value = null
            return
        }
        val job = scope.launch {
            val results = find(q)
            // find does not stop when cancelled. This check keeps a superseded search from
            // overwriting newer results.
            ensureActive()
            _searchResults.value = results
        }
        searchJob = SearchJob(job, q)
    }

    /** Keeps a submitted query in the search history. */
    fun onSearchSubmitted(query: String) = searchHistoryManager.save(query)

    fun deleteSavedSearch(query: String) = searchHistoryManager.delete(query)

    @Synchronized
    fun clearSearch() {
        searchJob?.job?.cancel()
        searchJob = null
        _searchResults.value = null
    }

    /**
     * Sorted by lowercase name, so capitalization does not affect the order.
     */
    private fun categoryItems(): List<CategoryItem> =
        db.getCategories().map { (id, name) -> CategoryItem(id, name) }.sortedBy { it.name.lowercase() }

    /** Runs [query] now, on the caller's thread: apps ranked by where the words were found. */
    fun find(query: String): SearchResults {
        // Terms are split on runs of whitespace, so "Fire  fox" gives [fire, fox].
        val terms = query.lowercase(Locale.getDefault()).split(Regex("\\s+")).filter { it.isNotEmpty() }
        val repos = db.getRepositories().associateBy { it.repoId }
        val installed = installedAppsCache.installedApps.value
        // Apps missing any term are dropped. The rest are sorted by score, then by lowercase name.
        val apps = db.getApps(settingsManager.preferredRepos).mapNotNull { app -> score(app, terms)?.let { app to it } }
            .sortedWith(compareBy({ it.second }, { it.first.name.lowercase() }))
            .map { (app, _) ->
                app.toAppListItem(repos[app.repoId], installed.containsKey(app.packageName))
            }
        val categories = categoryItems().filter { c ->
            val text = "${c.id} ${c.name}".lowercase()
            // Every term must appear in the id or the name. With no terms, all categories match.
            terms.all { text.contains(it) }
        }
        return SearchResults(apps, categories)
    }

    /** Lower is better; null when a word is found nowhere. */
    private fun score(app: App, terms: List<String>): Int? {
        // With no terms no app matches, so find("") returns no apps but every category.
        if (terms.isEmpty()) return null
        val fields = listOf(app.name, app.summary, app.packageName).map { it.lowercase() }
        var total = 0
        for (term in terms) {
            val i = fields.indexOfFirst { it.contains(term) }
            if (i < 0) return null
            // A term scores 0 as a prefix of the name, 1 elsewhere in the name, 2 in the summary
            // and 3 in the package name. For example, "Firefox" with terms [fire, fox] scores 0 +
            // 1 = 1.
            total += if (i == 0 && fields[0].startsWith(term)) 0 else i + 1
        }
        return total
    }
}
