package org.evvero.ui.lists

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AppListActions::toggleFilterIncompatible
internal class AppsFilterAppsFilterClosure1x1x5x1(
    actions: Any?,
) : () -> Unit, FunctionReferenceImpl(0, actions, AppListActions::class.java, "toggleFilterIncompatible", "toggleFilterIncompatible()V", 0) {
    /**
     * Casts the bound receiver on each call; a receiver that is not an AppListActions throws
     * ClassCastException.
     */
    override operator fun invoke() {
        (this.receiver as AppListActions).toggleFilterIncompatible()
    }
}
