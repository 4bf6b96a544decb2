package org.evvero.ui

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.runtime.Composable

import org.evvero.ui.details.NoAppSelected

/**
 * Holds the detail-pane lambda as a singleton. It runs as an extension on ThreePaneScaffoldScope, so
 * it can only be invoked inside that scaffold.
 */
internal object MainSingletons {

    /**
     * Detail pane content shown when no app is selected.
     */
    @OptIn(ExperimentalMaterial3AdaptiveApi::class)
    @Suppress("unused")
    internal val noAppSelectedPane: @Composable ThreePaneScaffoldScope.() -> Unit = {
        NoAppSelected()
    }

}
