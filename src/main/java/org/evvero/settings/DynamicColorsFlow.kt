package org.evvero.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Preferences] [Flow] that maps the `dynamicColors` preference
 * to a [Boolean] value.
 */
class DynamicColorsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {

    /**
     * Collection is cold, and each collect call subscribes to the upstream afresh with a new
     * wrapping collector, so no state is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        DynamicColorsCollector(collector)
    )
}
