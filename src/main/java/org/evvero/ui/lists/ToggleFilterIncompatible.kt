/*
 * Adapts an AppListActions instance into a no-argument callback usable wherever () -> Unit is
 * expected.
 */
package org.evvero.ui.lists

// Bound reference to AppListActions::toggleFilterIncompatible
internal class ToggleFilterIncompatible(private val actions: AppListActions) : () -> Unit {
    override fun invoke() {
        // Each invocation forwards once; nothing is returned.
        actions.toggleFilterIncompatible()
    }
}
