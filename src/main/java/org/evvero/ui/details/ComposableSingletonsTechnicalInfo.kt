package org.evvero.ui.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import org.evvero.ui.utils.getTestApp

/**
 * Holds the TechnicalInfo body as a single shared lambda, built from the test app data.
 */
@Suppress("UnusedReceiverParameter", "UNCHECKED_CAST")
internal object `ComposableSingletons$TechnicalInfoKt` {
  val `lambda$-1425579671`: (Composer, Int) -> Unit =
      composableLambdaInstance(
          -1425579671,
          false,
      ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-1425579671, changed, -1, "org.evvero.ui.details.ComposableSingletons\$TechnicalInfoKt.lambda\$-1425579671.<anonymous> (TechnicalInfo.kt:51)")
          }
          TechnicalInfo(
            app = getTestApp(),
            composer = composer,
            changed = 0,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // Reached only when inputs are reported unchanged and execution is not forced, keeping
          // the previous output.
          composer.skipToGroupEnd()
        }
      } as (Composer, Int) -> Unit
}
