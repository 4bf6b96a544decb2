package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import org.evvero.R
import org.evvero.ui.utils.getTestApp

/**
 * Each lambda is held once by this object, so callers reuse one instance under a fixed key instead
 * of allocating a new lambda on each composition.
 */
@Suppress("UnusedReceiverParameter", "UNCHECKED_CAST")
internal object `ComposableSingletons$ScreenshotsKt` {
  val `lambda$1845985935`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(
          1845985935,
          false,
      ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
          // Tracing is only recorded while a trace is running; every traceEventStart here is
          // matched by the traceEventEnd after the content.
          if (isTraceInProgress()) {
            traceEventStart(1845985935, changed, -1, "org.evvero.ui.details.ComposableSingletons\$ScreenshotsKt.lambda\$1845985935.<anonymous> (Screenshots.kt:73)")
          }
          Text(
            text = stringResource(R.string.screenshots_metered, composer, 0),
            textAlign = TextAlign.Center,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // Bit 0 of the change mask forces execution; otherwise unchanged inputs let the group
          // keep its previous output.
          composer.skipToGroupEnd()
        }
      } as (RowScope, Composer, Int) -> Unit

  val `lambda$-381639865`: (Composer, Int) -> Unit =
      composableLambdaInstance(
          -381639865,
          false,
      ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-381639865, changed, -1, "org.evvero.ui.details.ComposableSingletons\$ScreenshotsKt.lambda\$-381639865.<anonymous> (Screenshots.kt:132)")
          }
          // Uses the test app's phone screenshots with metering off; the lambda below differs only
          // in isMetered, so both states are covered.
          Screenshots(
            isMetered = false,
            screenshots = getTestApp().phoneScreenshots,
            composer = composer,
            changed = 6,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as (Composer, Int) -> Unit

  val `lambda$375702895`: (Composer, Int) -> Unit =
      composableLambdaInstance(
          375702895,
          false,
      ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(375702895, changed, -1, "org.evvero.ui.details.ComposableSingletons\$ScreenshotsKt.lambda\$375702895.<anonymous> (Screenshots.kt:138)")
          }
          Screenshots(
            isMetered = true,
            screenshots = getTestApp().phoneScreenshots,
            composer = composer,
            changed = 6,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as (Composer, Int) -> Unit
}
