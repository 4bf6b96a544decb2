/*
 * Keeps recent search queries in memory as a StateFlow and mirrors every change to a JSON file in
 * app storage. The file is read once, at construction. Each edit builds a new list and passes it
 * to store, which publishes the list and then writes it. The edit methods are synchronized, so
 * concurrent edits cannot overwrite each other.
 */
package org.evvero.search

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import mu.KotlinLogging
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

private const val HISTORY_FILE = "search_history.json"
private const val MAX_SEARCHES = 10

/** Keeps submitted search queries, newest first, as JSON in [HISTORY_FILE]. */
@Singleton
class SearchHistoryManager @Inject constructor(@ApplicationContext context: Context) {
    private val log = KotlinLogging.logger {}
    private val file = File(context.filesDir, HISTORY_FILE)
    private val serializer = ListSerializer(SavedSearch.serializer())
    /**
     * load() reads log, file and serializer, so those must be declared above this line to be
     * initialized first.
     */
    private val _searches = MutableStateFlow(load())
    val searches: StateFlow<List<SavedSearch>> = _searches.asStateFlow()

    private fun load(): List<SavedSearch> = try {
        if (file.isFile) Json.decodeFromString(serializer, file.readText()) else emptyList()
    } catch (e: Exception) {
        log.error(e) { "Could not read search history" }
        emptyList()
    }

    /** Puts [query] first, dropping an older equal entry and anything past [MAX_SEARCHES]. */
    @Synchronized
    fun save(query: String) {
        val q = query.trim()
        if (q.isEmpty()) return
        // Example: with history [b, a], saving " a " yields [a with a new time, b].
        val list = listOf(SavedSearch(System.currentTimeMillis(), q)) +
            _searches.value.filter { it.query != q }
        // This drops the oldest entries once there are more than ten.
        store(list.take(MAX_SEARCHES))
    }

    /**
     * The match is exact and untrimmed, unlike save.
     */
    @Synchronized
    fun delete(query: String) = store(_searches.value.filter { it.query != query })

    @Synchronized
    fun clearAll() = store(emptyList())

    private fun store(list: List<SavedSearch>) {
        // Memory is updated first, so if the write fails, observers still see the new list until
        // the next load.
        _searches.value = list
        try {
            file.writeText(Json.encodeToString(serializer, list))
        } catch (e: Exception) {
            log.error(e) { "Could not write search history" }
        }
    }
}
