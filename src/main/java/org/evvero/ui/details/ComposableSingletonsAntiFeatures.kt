/*
 * Holds one reusable empty composable lambda with an AnimatedVisibilityScope receiver.
 */
package org.evvero.ui.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object AntiFeaturesPreviews {
    /**
     * Built once with a fixed key and cast to the receiver type, so every use shares this one
     * instance.
     */
    internal val emptyContent: @Composable AnimatedVisibilityScope.() -> Unit =
        composableLambdaInstance(
            key = -1894106369,
            tracked = false,
            block = @Composable { _: AnimatedVisibilityScope ->
                // Nothing here
            }
        ) as @Composable AnimatedVisibilityScope.() -> Unit
}
