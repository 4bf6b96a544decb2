package org.evvero.ui.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import dagger.hilt.android.lifecycle.withCreationCallback
import org.evvero.ui.navigation.NavigationKey

@Composable
fun AppDetailsRoute(packageName: String, onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val owner = checkNotNull(LocalViewModelStoreOwner.current)
    val viewModel = viewModel<AppDetailsViewModel>(
        key = "AppDetails:$packageName",
        extras = (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            .withCreationCallback<AppDetailsViewModel.Factory> { it.create(packageName) },
    )
    val item by viewModel.item.collectAsStateWithLifecycle()
    AppDetails(item, onNav, onBack)
}
