package org.evvero.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Preferences] [Flow] that maps the `appAutoUpdates` preference
 * to an [SettingsConstants.AutoUpdateValues] object.
 */
class AppAutoUpdatesFlow(
    private val upstream: Flow<Preferences>,
) : Flow<SettingsConstants.AutoUpdateValues> {

    /**
     * Each collect subscribes to the upstream again, wrapping the downstream collector so every
     * Preferences snapshot becomes one AutoUpdateValues emission.
     */
    override suspend fun collect(collector: FlowCollector<SettingsConstants.AutoUpdateValues>) =
        upstream.collect(
            AppAutoUpdatesCollector(collector)
        )
}
