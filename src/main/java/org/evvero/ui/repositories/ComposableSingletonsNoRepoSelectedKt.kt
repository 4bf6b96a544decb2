/*
 * Holds one stored composable lambda that shows NoRepoSelected with no arguments.
 */
package org.evvero.ui.repositories

import androidx.compose.runtime.Composable

@Suppress("unused")
internal val noRepoSelectedContent: (@Composable () -> Unit) = {
    NoRepoSelected()
}
