/*
 * Frames go out only while running is true: a new awaiter on the BroadcastFrameClock and each
 * switch to running post a signal, and a loop launched on baseContext answers each signal with one
 * frame.
 */
package app.cash.molecule

import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.MonotonicFrameClock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** A frame clock that hands out frames only while [running]; awaiters wait while it is stopped. */
class GatedFrameClock(coroutineScope: CoroutineScope, baseContext: CoroutineContext) : MonotonicFrameClock {
  private val signals = Channel<Unit>(Channel.CONFLATED)
  private val clock = BroadcastFrameClock { signals.trySend(Unit) }

  var running = false
    set(value) {
      field = value
      if (value) signals.trySend(Unit)
    }

  init {
    coroutineScope.launch(baseContext) {
      // A burst of signals collapses into one, and a signal that arrives while stopped or with no
      // awaiter sends nothing.
      for (signal in signals) if (running && clock.hasAwaiters) clock.sendFrame(System.nanoTime())
    }
  }

  override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R = clock.withFrameNanos(onFrame)
}
