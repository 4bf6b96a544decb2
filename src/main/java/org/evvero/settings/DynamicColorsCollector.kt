package org.evvero.settings

import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Flow] collector for the `dynamicColors` preference,
 * converting the value from [Preferences] to [Boolean].
 */
class DynamicColorsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    /**
     * Called once per upstream Preferences snapshot, so a change to any other key still re-emits
     * the current value here.
     */
    override suspend fun emit(value: Preferences) {
        // A missing key maps to false, so dynamic colors stay off until set.
        collector.emit(value.get<Boolean>("dynamicColors") ?: false)
    }
}
