/*
 * Stores a composable lambda with a ThreePaneScaffoldScope receiver that ignores the scope and
 * just shows NoRepoSelected, so it fits where pane content is expected.
 */
package org.evvero.ui.repositories

import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Suppress("unused")
internal val noRepoSelectedPaneContent: (@Composable ThreePaneScaffoldScope.() -> Unit) = {
    NoRepoSelected()
}
