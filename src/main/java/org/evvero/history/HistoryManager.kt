/*
 * Records app install, update and uninstall events as one JSON object per line in a file under
 * filesDir, and reads them back newest first. Writing, reading, clearing and pruning all lock on
 * this instance, so this single instance keeps the file consistent across threads. Each change
 * bumps a counter flow that readers watch.
 */
package org.evvero.history

import android.content.Context
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import mu.KotlinLogging
import org.evvero.settings.SettingsManager

private const val HISTORY_FILE = "install_history.jsonl"

/** Keeps install, update and uninstall events as JSON lines in a file, while the setting is on. */
@Singleton
class HistoryManager @Inject constructor(
    context: Context,
    private val settingsManager: SettingsManager,
) {
    private val log = KotlinLogging.logger {}
    private val file = File(context.filesDir, HISTORY_FILE)
    private val json = Json { ignoreUnknownKeys = true }
    private val _changes = MutableStateFlow(0)

    /** Bumped on every write, so readers can re-query. */
    val changes: StateFlow<Int> = _changes.asStateFlow()

    /**
     * The setting is checked on each call, so turning it off stops new lines but leaves old ones
     * in place.
     */
    fun append(event: HistoryEvent) {
        if (!settingsManager.installHistory) return
        synchronized(this) {
            file.appendText(json.encodeToString(HistoryEvent.serializer(), event) + "\n")
        }
        // Incremented after the lock is released; readers only need to know that something
        // changed.
        _changes.value++
    }

    /** All events, newest first. */
    fun getEvents(): List<HistoryEvent> = synchronized(this) {
        // A blank line, or one that fails to decode, is skipped, so one corrupt line does not hide
        // the others.
        if (!file.exists()) return emptyList()
        file.readLines().mapNotNull { line ->
            if (line.isBlank()) null else try {
                json.decodeFromString(HistoryEvent.serializer(), line)
            } catch (e: Exception) {
                log.warn(e) { "Skipping bad history line" }
                null
            }
        }.sortedByDescending { it.time }
    }

    fun clearAll() {
        synchronized(this) { file.delete() }
        _changes.value++
    }

    /** Drops events older than [maxAgeMillis]. */
    fun pruneOldEvents(maxAgeMillis: Long = 365L * 24 * 60 * 60 * 1000) {
        val cutoff = System.currentTimeMillis() - maxAgeMillis
        synchronized(this) {
            val events = getEvents()
            val kept = events.filter { it.time >= cutoff }
            // When nothing is dropped, the file is left as it is and no change is signalled.
            if (kept.size == events.size) return
            file.writeText(kept.reversed().joinToString("") {
                json.encodeToString(HistoryEvent.serializer(), it) + "\n"
            })
        }
        _changes.value++
    }
}
