/*
 * Wraps TechnicalInfo around the shared testApp sample as one stored, argument-free composable
 * lambda.
 */
package org.evvero.ui.details

import androidx.compose.runtime.Composable
import org.evvero.ui.utils.testApp

internal object TechnicalInfoPreviews {
    val technicalInfo: @Composable () -> Unit = { TechnicalInfo(app = testApp) }
}
