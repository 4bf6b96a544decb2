package org.evvero.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Preferences] [Flow] that maps the `preventScreenshots` preference
 * to a [Boolean] value.
 */
class PreventScreenshotsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {

    /**
     * Each collect subscribes to the upstream again; every Preferences snapshot yields one
     * Boolean, including repeats after unrelated changes.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        PreventScreenshotsCollector(collector)
    )
}
