package org.evvero.ui.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.evvero.ui.lists.AppListType
import org.evvero.ui.navigation.NavigationKey

@Composable
fun SearchRoute(onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val viewModel = viewModel<SearchViewModel>()
    val info by viewModel.searchInfo.collectAsStateWithLifecycle()
    Surface(Modifier.fillMaxSize()) {
        GlobalSearch(
            info = info,
            textFieldState = viewModel.textFieldState,
            onSearch = viewModel::onSearchSubmitted,
            onOpenListClick = { query ->
                viewModel.onSearchSubmitted(query)
                onNav(NavigationKey.AppList(AppListType.Search(query)))
            },
            modifier = Modifier.safeDrawingPadding(),
            onCategoryClick = { onNav(NavigationKey.AppList(AppListType.Category(it.id, it.name))) },
            onAppClick = { onNav(NavigationKey.AppDetails(it)) },
            onBack = onBack,
        )
    }
}
