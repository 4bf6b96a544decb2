package org.evvero.ui

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.runtime.Composable

import org.evvero.ui.details.NoAppSelected

/**
 * Holds the list-pane lambda as a singleton. It runs as an extension on ThreePaneScaffoldScope, so
 * it can only be invoked inside that scaffold.
 */
internal object MainSingletons {

    /**
     * List pane content shown when no app is selected.
     */
    @OptIn(ExperimentalMaterial3AdaptiveApi::class)
    @Suppress("unused")
    internal val `lambda$-1411028315`: @Composable ThreePaneScaffoldScope.() -> Unit = {
        NoAppSelected()
    }

}
