package app.cash.molecule

import androidx.compose.runtime.snapshots.Snapshot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clears the scheduled flag and sends the pending snapshot apply notifications.
 */
internal fun CoroutineScope.launchMoleculeApplyNotifications(
  applyScheduled: Ref.BooleanRef
) {
  launch {
    // Cleared before sending, so state changes made during delivery can schedule another apply.
    applyScheduled.element = false
    Snapshot.sendApplyNotifications()
  }
}
