package org.evvero.ui.lists

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.lifecycle.withCreationCallback
import org.evvero.ui.navigation.NavigationKey

@Composable
fun AppListRoute(type: AppListType, currentPackageName: String?, onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    val viewModel = viewModel<AppListViewModel>(
        key = "AppList:$type",
        extras = (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            .withCreationCallback<AppListViewModel.Factory> { it.create(type) },
    )
    val info by viewModel.appListInfo.collectAsStateWithLifecycle()
    AppList(
        appListInfo = info,
        currentPackageName = currentPackageName,
        onBackClicked = onBack,
        onItemClick = { onNav(NavigationKey.AppDetails(it)) },
    )
}
