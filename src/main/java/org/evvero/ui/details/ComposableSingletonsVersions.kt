package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.ui.utils.getTestApp

/**
 * Shared lambdas for the version row labels and the Versions body; each is created once and
 * reused.
 */
@Suppress("UnusedReceiverParameter", "UNCHECKED_CAST")
internal object `ComposableSingletons$VersionsKt` {
  val `lambda$-1806521817`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(
          -1806521817,
          false,
      ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-1806521817, changed, -1, "org.evvero.ui.details.ComposableSingletons\$VersionsKt.lambda\$-1806521817.<anonymous> (Versions.kt:108)")
          }
          // The installed and suggested labels differ only in their string resource; both use 4 dp
          // padding.
          Text(
            text = stringResource(R.string.app_installed, composer, 0),
            modifier = Modifier.padding(4.dp)
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as (RowScope, Composer, Int) -> Unit

  val `lambda$-1321971952`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(
          -1321971952,
          false,
      ) { rowScope: RowScope, composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-1321971952, changed, -1, "org.evvero.ui.details.ComposableSingletons\$VersionsKt.lambda\$-1321971952.<anonymous> (Versions.kt:115)")
          }
          Text(
            text = stringResource(R.string.app_suggested, composer, 0),
            modifier = Modifier.padding(4.dp)
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          composer.skipToGroupEnd()
        }
      } as (RowScope, Composer, Int) -> Unit

  val `lambda$1237650522`: (Composer, Int) -> Unit =
      composableLambdaInstance(
          1237650522,
          false,
      ) { composer: Composer, changed: Int ->
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(1237650522, changed, -1, "org.evvero.ui.details.ComposableSingletons\$VersionsKt.lambda\$1237650522.<anonymous> (Versions.kt:233)")
          }
          // getTestApp() runs on every execution of this body; only the callback below is
          // remembered, not the app.
          val testApp = getTestApp()
          // the empty callback is created once and kept across recompositions
          var remembered = composer.rememberedValue()
          // Composer.Empty marks a slot that was never written, so this branch runs only on the
          // first composition at this position.
          if (remembered == Composer.Empty) {
            val onVersionSelected: suspend () -> Unit = {
            }
            composer.updateRememberedValue(onVersionSelected)
            remembered = onVersionSelected
          }
          // The cast holds because this slot only ever stores the lambda written above.
          Versions(
            app = testApp,
            onVersionSelected = remembered as suspend () -> Unit,
            composer = composer,
            changed = 0,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // Skipping leaves the remembered slot untouched, so the same callback survives to the
          // next run.
          composer.skipToGroupEnd()
        }
      } as (Composer, Int) -> Unit
}
