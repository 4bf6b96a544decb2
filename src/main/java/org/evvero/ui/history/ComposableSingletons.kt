/*
 * Holds the history screen's composable lambdas as vals of one object, so each lambda is created
 * once and reused wherever it is referenced. The button texts take a RowScope receiver, which
 * matches the content slot of Material buttons. The preview lambdas call History with fixed inputs
 * and empty callbacks.
 */
package org.evvero.ui.history

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.evvero.R

object ComposableSingletons {

    // Texts of the screen title and of the delete dialog
    internal val deleteButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            color = MaterialTheme.colorScheme.error,
        )
    }
    /**
     * Uses the platform's own cancel string from android.R, so no app resource is needed.
     */
    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }
    internal val deleteDialogText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.install_history_delete_text))
    }
    /**
     * maxLines = 1 keeps a long title on a single line; text past it is cut off instead of
     * wrapping.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.install_history),
            maxLines = 1,
        )
    }

    // Previews of the history screen
    internal val previewEmptyEnabled: @Composable () -> Unit = {
        History(
            listOf(),
            true,
            { },
            { },
            { },
        )
    }
    /**
     * Same as the preview above, but passes false as the Boolean argument.
     */
    internal val previewEmptyDisabled: @Composable () -> Unit = {
        History(
            listOf(),
            false,
            { },
            { },
            { },
        )
    }
    /**
     * Passes null instead of a list, which gives History a third input besides the two empty-list
     * previews.
     */
    internal val previewLoading: @Composable () -> Unit = {
        History(
            null,
            true,
            { },
            { },
            { },
        )
    }
}
