/*
 * Turns a composable body into a stream of values. launchImmediateClockBody composes body in a
 * composition with no UI nodes, driven by a Recomposer on the caller's coroutine context. Each
 * composition sends body's result to an output channel and stops the gated clock. The composition
 * lives until the caller is cancelled.
 */
package app.cash.molecule

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** How the composition gets its frames: [Immediate] recomposes as soon as a collector waits for a value. */
enum class RecompositionMode { Immediate }

/** A [Flow] of the values that [body] returns, recomposing whenever the state it reads changes. */
fun <T> moleculeFlow(
  mode: RecompositionMode,
  snapshotNotifier: SnapshotNotifier = defaultSnapshotNotifier(),
  body: @Composable () -> T,
): Flow<T> = when (mode) {
  RecompositionMode.Immediate -> flow { immediateClockFlowBody(snapshotNotifier, body) }
}

internal suspend fun <T> launchImmediateClockBody(
  snapshotNotifier: SnapshotNotifier,
  body: @Composable () -> T,
  clock: GatedFrameClock,
  outputBuffer: Channel<T>,
): Unit = coroutineScope {
  val recomposer = Recomposer(coroutineContext)
  val composition = Composition(UnitApplier, recomposer)
  // Started undispatched so the recompose loop is already running when setContent is called.
  launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
  val applyScheduled = Ref.BooleanRef()
  // Global snapshot writes are watched only in WhileActive mode, and the flag lets just one apply
  // call be launched until something clears it.
  val observer = if (snapshotNotifier == SnapshotNotifier.WhileActive) {
    Snapshot.registerGlobalWriteObserver {
      if (!applyScheduled.element) {
        applyScheduled.element = true
        launchMoleculeApplyNotifications(applyScheduled)
      }
    }
  } else null
  try {
    composition.setContent {
      // trySend never suspends, so a slow collector never blocks composition.
      outputBuffer.trySend(body())
      clock.running = false
    }
    // Holds the scope open until cancellation. The finally block then unregisters the observer
    // before it disposes the composition and cancels the recomposer.
    awaitCancellation()
  } finally {
    observer?.dispose()
    composition.dispose()
    recomposer.cancel()
  }
}

private object UnitApplier : AbstractApplier<Unit>(Unit) {
  override fun insertBottomUp(index: Int, instance: Unit) {}
  override fun insertTopDown(index: Int, instance: Unit) {}
  override fun move(from: Int, to: Int, count: Int) {}
  override fun remove(index: Int, count: Int) {}
  override fun onClear() {}
}
