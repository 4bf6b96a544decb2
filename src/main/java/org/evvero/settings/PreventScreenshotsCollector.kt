package org.evvero.settings

import kotlinx.coroutines.flow.FlowCollector
import me.zhanghai.compose.preference.Preferences

/**
 * A custom [Flow] collector for the `preventScreenshots` preference,
 * converting the value from [Preferences] to [Boolean].
 */
class PreventScreenshotsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reads as false, so screenshots are allowed until the preference is set.
        collector.emit(value.get<Boolean>("preventScreenshots") ?: false)
    }
}
