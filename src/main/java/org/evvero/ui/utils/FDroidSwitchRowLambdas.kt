/*
 * Supplies a FDroidSwitchRow with a fixed label and its checked state set to true.
 */
package org.evvero.ui.utils

import androidx.compose.runtime.Composable

val fDroidSwitchRowLambda: @Composable () -> Unit = {
    FDroidSwitchRow(
        "Important setting",
        checked = true,
    )
}
