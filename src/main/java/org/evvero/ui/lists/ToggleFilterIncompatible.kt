package org.evvero.ui.lists

// Bound reference to AppListActions::toggleFilterIncompatible
internal class AppsFilterAppsFilterClosure1x1x5x1(private val actions: AppListActions) : () -> Unit {
    override fun invoke() {
        actions.toggleFilterIncompatible()
    }
}
