/*
 * Connects an app list screen to its view model and to navigation. The view model key is
 * "AppList:" plus the list type, so each distinct type gets its own instance and saved choices. A
 * tapped row navigates to that package's details.
 */
package org.evvero.ui.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.utils.assistedViewModel

@Composable
fun AppListRoute(type: AppListType, currentPackageName: String?, onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val viewModel = assistedViewModel<AppListViewModel, AppListViewModel.Factory>("AppList:$type") { it.create(type) }
    val info by viewModel.appListInfo.collectAsStateWithLifecycle()
    AppList(
        appListInfo = info,
        currentPackageName = currentPackageName,
        onBackClicked = onBack,
        onItemClick = { onNav(NavigationKey.AppDetails(it)) },
    )
}
