/*
 * Runs a composable body on a gated frame clock and emits its values: a child coroutine fills a
 * one-slot channel, and the loop emits each item, turning the clock on only when the channel is
 * empty.
 */
package app.cash.molecule

import androidx.compose.runtime.Composable
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal suspend fun <T> FlowCollector<T>.immediateClockFlowBody(
  snapshotNotifier: SnapshotNotifier,
  body: @Composable () -> T,
): Unit = coroutineScope {
  val clock = GatedFrameClock(
    coroutineScope = this,
    baseContext = EmptyCoroutineContext
  )
  val outputBuffer = Channel<T>(capacity = 1)
  // The undispatched start runs the body up to its first suspension before the loop begins.
  launch(clock, start = CoroutineStart.UNDISPATCHED) {
    launchImmediateClockBody(
      snapshotNotifier = snapshotNotifier,
      body = body,
      clock = clock,
      outputBuffer = outputBuffer
    )
  }
  while (true) {
    val result = outputBuffer.tryReceive()
    val item = if (result.isFailure) {
      // The buffer was empty. Let the clock run and wait for the next value.
      clock.running = true
      outputBuffer.receive()
    } else {
      result.getOrThrow()
    }
    emit(item)
  }
}
