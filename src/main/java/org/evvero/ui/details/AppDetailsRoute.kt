/*
 * Wires the details screen to a view model keyed by package name, so each package gets its own
 * instance. The item is collected only while the lifecycle is started.
 */
package org.evvero.ui.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.utils.assistedViewModel

@Composable
fun AppDetailsRoute(packageName: String, onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val viewModel = assistedViewModel<AppDetailsViewModel, AppDetailsViewModel.Factory>("AppDetails:$packageName") { it.create(packageName) }
    val item by viewModel.item.collectAsStateWithLifecycle()
    AppDetails(item, onNav, onBack)
}
