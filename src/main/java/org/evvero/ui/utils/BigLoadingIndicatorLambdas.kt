/*
 * Wraps BigLoadingIndicator in a no-argument composable lambda for use in content slots.
 */
package org.evvero.ui.utils

import androidx.compose.runtime.Composable

val bigLoadingIndicatorLambda: @Composable () -> Unit = {
    BigLoadingIndicator()
}
