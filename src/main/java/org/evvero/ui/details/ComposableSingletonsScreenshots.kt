/*
 * Holds stored composable lambdas that render Screenshots with the shared testApp phone
 * screenshots, once unmetered and once metered, plus a centered metered-notice text.
 */
package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import org.evvero.R
import org.evvero.ui.utils.testApp

internal object ScreenshotsPreviews {
    /**
     * The RowScope receiver means this lambda can only be invoked inside a row scope, such as a
     * row content slot.
     */
    val meteredText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.screenshots_metered), textAlign = TextAlign.Center)
    }
    val notMetered: @Composable () -> Unit = {
        Screenshots(isMetered = false, phoneScreenshots = testApp.phoneScreenshots)
    }
    val metered: @Composable () -> Unit = {
        Screenshots(isMetered = true, phoneScreenshots = testApp.phoneScreenshots)
    }
}
