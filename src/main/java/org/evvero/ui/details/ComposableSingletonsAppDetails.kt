/*
 * Holds reusable composable lambdas, each built once under a fixed key, that render AppDetails for
 * a sample app, a not-found item and a null item, plus an OK label. Each AppDetails call gets two
 * no-op callbacks, and themedTestAppDetails nests testAppDetails inside FDroidContent.
 */
package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.testApp

internal object AppDetailsPreviews {
    /**
     * Ignores the RowScope receiver and only shows the localized ok string.
     */
    internal val okText: @Composable RowScope.() -> Unit =
        composableLambdaInstance(
            key = -1335327292, false,
            @Composable { _: RowScope ->
                Text(text = stringResource(id = R.string.ok))
            }
        ) as @Composable RowScope.() -> Unit

    internal val testAppDetails: @Composable () -> Unit = composableLambdaInstance(
        key = -1222711435, false,
        @Composable {
            // Both callbacks do nothing, and the first one ignores its single argument.
            AppDetails(testApp, { _ -> }, { })
        }
    ) as @Composable () -> Unit

    internal val notFoundAppDetails: @Composable () -> Unit = composableLambdaInstance(
        key = -1308055447, false,
        @Composable {
            // Uses the NotFoundAppDetailsItem object rather than a test app.
            AppDetails(NotFoundAppDetailsItem, { _ -> }, { })
        }
    ) as @Composable () -> Unit

    // Wraps the test app preview content in the app theme
    internal val themedTestAppDetails: @Composable () -> Unit = composableLambdaInstance(
        key = -1619311957, false,
        @Composable {
            // Reuses the shared testAppDetails lambda inside FDroidContent, so the preview renders with
            // the app theme applied.
            FDroidContent(content = testAppDetails)
        }
    ) as @Composable () -> Unit

    internal val loadingAppDetails: @Composable () -> Unit = composableLambdaInstance(
        key = 897522276, false,
        @Composable {
            // Passes null where the other lambdas pass an item.
            AppDetails(null, { _ -> }, { })
        }
    ) as @Composable () -> Unit
}
