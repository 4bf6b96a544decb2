/*
 * Holds panic settings state: listed panic apps and the selected one.
 */
package org.evvero.ui.panic

data class PanicSettingsState(
    val panicApps: List<PanicApp?> = listOf(null),
    val selectedPanicApp: PanicApp? = null,
) {
    /**
     * Actions stay disabled until a panic app is selected.
     */
    val actionsEnabled = selectedPanicApp != null
}
