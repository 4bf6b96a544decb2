/*
 * Holds stored composable lambdas for padded installed and suggested label texts and a Versions
 * list built from the shared testApp sample.
 */
package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.ui.utils.testApp

internal object VersionsPreviews {
    /**
     * Both labels take a RowScope receiver, so they must be invoked from a row scope.
     */
    val installedLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.app_installed), Modifier.padding(4.dp))
    }
    val suggestedLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.app_suggested), Modifier.padding(4.dp))
    }
    /**
     * The empty onVersionSelected lambda means that selecting a version here triggers nothing.
     */
    val versions: @Composable () -> Unit = { Versions(app = testApp, onVersionSelected = {}) }
}
