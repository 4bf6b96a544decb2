/*
 * Holds every setting in one SharedPreferences file and keeps the file in step with prefsFlow in
 * both directions. Typed properties read the file directly and write through put, which also
 * publishes a fresh snapshot at once. The change listener republishes after any other write.
 * Values that the preference widgets put into prefsFlow reach writeBack, which compares them with
 * the last value it saw and writes only keys that differ from the file. The derived flows all read
 * from prefsFlow.
 */
package org.evvero.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import me.zhanghai.compose.preference.MapPreferences
import me.zhanghai.compose.preference.Preferences
import org.evvero.database.AppListSortOrder
import org.evvero.settings.SettingsConstants.AutoUpdateValues

/**
 * All settings, kept in one SharedPreferences file. [prefsFlow] mirrors that file for the Compose
 * preference widgets: a change of the file updates the flow, and a value the widgets put into the
 * flow is written to the file.
 */
@Singleton
class SettingsManager @Inject constructor(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    /**
     * This must be initialized before written, which takes its first value from this flow.
     */
    val prefsFlow: MutableStateFlow<Preferences> = MutableStateFlow(snapshot())

    // SharedPreferences holds its listeners weakly, so this reference keeps it alive.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> prefsFlow.value = snapshot() }
    /**
     * Starts equal to the flow's first value, so the first value collected in init writes nothing
     * back.
     */
    private var written: Preferences = prefsFlow.value

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The scope is never cancelled, so write-back lasts as long as this singleton. Unconfined
        // starts the collection immediately during init.
        CoroutineScope(SupervisorJob() + Dispatchers.Unconfined).launch { prefsFlow.collect(::writeBack) }
    }

    val dynamicColors: Flow<Boolean> = DynamicColorsFlow(prefsFlow)
    val repoAutoUpdates: Flow<AutoUpdateValues> = RepoAutoUpdatesFlow(prefsFlow)
    val appAutoUpdates: Flow<AutoUpdateValues> = AppAutoUpdatesFlow(prefsFlow)
    val preventScreenshots: Flow<Boolean> = PreventScreenshotsFlow(prefsFlow)
    /**
     * An absent theme reads as THEME_DEFAULT, and repeats of the same theme are not emitted.
     */
    val themeFlow: Flow<String> = prefsFlow.map { it.get<String>(THEME) ?: THEME_DEFAULT }.distinctUntilChanged()

    var theme: String
        get() = prefs.getString(THEME, null) ?: THEME_DEFAULT
        set(value) = put { putString(THEME, value) }
    var useDnsCache: Boolean
        get() = prefs.getBoolean("useDnsCache", false)
        set(value) = put { putBoolean("useDnsCache", value) }
    var mirrorChooser: String
        get() = prefs.getString("mirrorChooser", null) ?: SettingsConstants.MIRROR_CHOOSER_DEFAULT.name
        set(value) = put { putString("mirrorChooser", value) }
    var proxyUrl: String?
        get() = prefs.getString("proxyUrl", null)?.takeIf { it.isNotBlank() }
        set(value) = put { putString("proxyUrl", value) }
    var useIpfs: Boolean
        get() = prefs.getBoolean("useIpfs", false)
        set(value) = put { putBoolean("useIpfs", value) }
    var ipfsGwDisabledDefaults: List<String>
        get() = getList("ipfsGwDisabledDefaults")
        set(value) = put { putString("ipfsGwDisabledDefaults", value.joinToString("\n")) }
    var ipfsGwUserList: List<String>
        get() = getList("ipfsGwUserList")
        set(value) = put { putString("ipfsGwUserList", value.joinToString("\n")) }
    var installHistory: Boolean
        get() = prefs.getBoolean("installHistory", false)
        set(value) = put { putBoolean("installHistory", value) }
    var filterIncompatible: Boolean
        get() = prefs.getBoolean("filterIncompatible", false)
        set(value) = put { putBoolean("filterIncompatible", value) }
    var appListSortOrder: AppListSortOrder
        get() = prefs.getString("appListSortOrder", null).let { s -> AppListSortOrder.entries.find { it.name == s } }
            ?: AppListSortOrder.LAST_UPDATED
        set(value) = put { putString("appListSortOrder", value.name) }
    var ignoreUpdates: Set<String>
        get() = prefs.getStringSet("ignoreUpdates", null).orEmpty().toSet()
        set(value) = put { putStringSet("ignoreUpdates", value) }
    var ignoreVersion: Map<String, Long>
        get() = getLongMap("ignoreVersion")
        set(value) = putLongMap("ignoreVersion", value)
    var preferredRepos: Map<String, Long>
        get() = getLongMap("preferredRepos")
        set(value) = putLongMap("preferredRepos", value)
    var lastRepoUpdate: Long
        get() = prefs.getLong("lastRepoUpdate", 0L)
        set(value) = put { putLong("lastRepoUpdate", value) }
    /** The user allowed downloads over metered networks ("don't show again" on the warning). */
    var meteredAllowed: Boolean
        get() = prefs.getBoolean("meteredAllowed", false)
        set(value) = put { putBoolean("meteredAllowed", value) }
    /**
     * Unlike the other flags, this one is on unless it has been set.
     */
    var panicExit: Boolean
        get() = prefs.getBoolean(PANIC_EXIT, true)
        set(value) = put { putBoolean(PANIC_EXIT, value) }
    var panicResetRepos: Boolean
        get() = prefs.getBoolean(PANIC_RESET_REPOS, false)
        set(value) = put { putBoolean(PANIC_RESET_REPOS, value) }

    private fun snapshot(): Preferences =
        MapPreferences(prefs.all.mapNotNull { (k, v) -> v?.let { k to it } }.toMap())

    private fun put(block: SharedPreferences.Editor.() -> Unit) {
        // edit writes to disk asynchronously, but the in-memory values change at once, so the
        // snapshot taken next already contains them.
        prefs.edit(action = block)
        prefsFlow.value = snapshot() // at once; the listener only runs later on the main thread
    }

    /** Writes to the file the keys that changed in the flow since its last value. */
    @Synchronized
    private fun writeBack(new: Preferences) {
        // Example: the widgets set useIpfs to true while written and the file both hold false.
        // changed then holds useIpfs, and putBoolean stores it. After put, the file already has
        // the new value, so collecting that snapshot here writes nothing.
        val old = written.asMap()
        val now = new.asMap()
        written = new
        val file = prefs.all
        // A key dropped from the flow is removed only if the file still has it.
        val removed = old.keys.filter { it !in now && it in file }
        // The file check skips values that put or another editor has already stored.
        val changed = now.filter { (k, v) -> old[k] != v && file[k] != v }
        // An equal snapshot, such as one republished by the listener after this method's own edit,
        // ends here without opening an editor.
        if (removed.isEmpty() && changed.isEmpty()) return
        prefs.edit {
            removed.forEach { remove(it) }
            changed.forEach { (k, v) ->
                when (v) {
                    is Boolean -> putBoolean(k, v)
                    is Int -> putInt(k, v)
                    is Long -> putLong(k, v)
                    is Float -> putFloat(k, v)
                    is Set<*> -> putStringSet(k, v.mapTo(HashSet()) { it.toString() })
                    else -> putString(k, v.toString())
                }
            }
        }
    }

    private fun getList(key: String): List<String> =
        prefs.getString(key, null).orEmpty().split('\n').filter { it.isNotBlank() }

    private fun getLongMap(key: String): Map<String, Long> =
        prefs.getStringSet(key, null).orEmpty().mapNotNull { entry ->
            val i = entry.lastIndexOf('=')
            // Splits at the last '=', so "a=b=5" gives "a=b" mapped to 5. An entry with no '=' (i
            // = -1), with '=' first (i = 0), or with a non-number after it is dropped.
            entry.substring(i + 1).toLongOrNull()?.takeIf { i > 0 }?.let { entry.substring(0, i) to it }
        }.toMap()

    private fun putLongMap(key: String, value: Map<String, Long>) =
        put { putStringSet(key, value.mapTo(HashSet()) { (k, v) -> "$k=$v" }) }

    companion object {
        const val THEME = "theme"
        const val THEME_DEFAULT = "follow_system"
        const val PANIC_EXIT = "panicExit"
        const val PANIC_RESET_REPOS = "panicResetRepos"
    }
}
