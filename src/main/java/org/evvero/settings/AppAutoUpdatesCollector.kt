package org.evvero.settings

import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Flow] collector for the `appAutoUpdates` preference,
 * converting the value from [Preferences] to an [SettingsConstants.AutoUpdateValues] object.
 */
class AppAutoUpdatesCollector(
    private val collector: FlowCollector<SettingsConstants.AutoUpdateValues>,
) : FlowCollector<Preferences> {
    /**
     * Runs for every upstream Preferences snapshot; unrelated preference changes also produce an
     * emission, possibly repeating the previous value.
     */
    override suspend fun emit(value: Preferences) {
        // The stored value is read as a nullable String; handling an absent key is left to
        // toAutoUpdateValue.
        collector.emit(value.get<String>("appAutoUpdates").toAutoUpdateValue())
    }
}
