/*
 * Pairs a history event with an icon model of any type.
 */
package org.evvero.ui.history

import org.evvero.history.HistoryEvent

data class HistoryItem(
    val event: HistoryEvent,
    val iconModel: Any,
)
