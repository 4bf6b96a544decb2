/*
 * Builds the Discover start screen. DiscoverRoute gets the DiscoverViewModel, DiscoverScreen
 * collects its model and adds a top bar with an overflow menu, and Discover chooses what to draw
 * from the model's type. That choice is a loading indicator, the first-start screen, or a lazy
 * list of search entry, status banners, app rows, an all-apps button and category groups. The
 * composables never navigate themselves; every tap becomes a NavigationKey passed to the single
 * onNav callback.
 */
package org.evvero.ui.discover

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.evvero.R
import org.evvero.ui.lists.AppIcon
import org.evvero.ui.lists.AppListItem
import org.evvero.ui.lists.AppListType
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.categories.CategoryGroupRow
import org.evvero.ui.utils.BigLoadingIndicator
import org.evvero.ui.utils.InstalledBadge

@Composable
fun DiscoverRoute(onNav: (NavigationKey) -> Unit) {
    // viewModel() scopes the ViewModel to the current ViewModelStoreOwner, so it is kept across
    // recompositions and configuration changes.
    DiscoverScreen(viewModel<DiscoverViewModel>(), onNav)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscoverScreen(viewModel: DiscoverViewModel, onNav: (NavigationKey) -> Unit) {
    // Collection follows the lifecycle, so updates stop while the screen is not at least started.
    val model by viewModel.model.collectAsStateWithLifecycle()
    // Whether the overflow menu is open; each menu item closes it before navigating.
    var menu by remember { mutableStateOf(false) }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.app_name)) }, actions = {
            IconButton(onClick = { menu = true }) {
                Icon(Icons.Filled.MoreVert, stringResource(R.string.menu_overflow_description))
            }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // Each pair maps a label resource to its destination, so a new menu entry needs
                // only one more pair here.
                listOf(
                    R.string.app_details_repositories to NavigationKey.Repos,
                    R.string.install_history to NavigationKey.History,
                    R.string.main_menu__swap_nearby to NavigationKey.Nearby,
                    R.string.menu_settings to NavigationKey.Settings,
                    R.string.menu_about to NavigationKey.About,
                ).forEach { (label, key) ->
                    DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { menu = false; onNav(key) })
                }
            }
        })
    }) { padding -> Discover(model, onNav, Modifier.padding(padding)) }
}

/**
 * Pure rendering of a DiscoverModel. It holds no state, so it can be given any model directly.
 */
@Composable
fun Discover(model: DiscoverModel, onNav: (NavigationKey) -> Unit, modifier: Modifier = Modifier) {
    when (model) {
        // Before the first load, a large indicator is the only content.
        LoadingDiscoverModel -> BigLoadingIndicator(modifier)
        is FirstStartDiscoverModel -> FirstStart(model.networkState, model.repoUpdateState, modifier.fillMaxSize())
        is LoadedDiscoverModel -> LazyColumn(modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tappable field that opens the search screen; no typing happens here.
            item(key = "search") { SearchEntry { onNav(NavigationKey.Search) } }
            // Fixed keys let the LazyColumn keep item identity as banners and rows appear or
            // disappear between models.
            if (model.isUpdating) item(key = "updating") {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text(stringResource(R.string.banner_updating_repositories), style = MaterialTheme.typography.bodySmall)
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
            }
            // The offline and no-repositories banners are independent, so both can show at once.
            if (!model.isOnline) item(key = "offline") { Banner(stringResource(R.string.banner_no_internet)) }
            if (!model.hasEnabledRepos) item(key = "noRepos") { Banner(stringResource(R.string.no_repos_enabled)) }
            // The new and recently updated rows are left out entirely when empty. Their More
            // button opens the full list of the same type.
            if (model.newApps.isNotEmpty()) item(key = "new") {
                AppRow(stringResource(R.string.app_list_new), model.newApps, { onNav(NavigationKey.AppList(AppListType.New)) }, onNav)
            }
            if (model.recentlyUpdatedApps.isNotEmpty()) item(key = "updated") {
                AppRow(
                    stringResource(R.string.app_list_recently_updated), model.recentlyUpdatedApps,
                    { onNav(NavigationKey.AppList(AppListType.RecentlyUpdated)) }, onNav,
                )
            }
            // Always present, even when every other section is empty.
            item(key = "all") {
                TextButton(
                    onClick = { onNav(NavigationKey.AppList(AppListType.All)) },
                    modifier = Modifier.padding(horizontal = 8.dp),
                ) { Text(stringResource(R.string.app_list_all)) }
            }
            // One item per category group, in map iteration order. Each key is "group:" plus the
            // group id, so the ids must differ, because LazyColumn rejects duplicate keys.
            model.categories.forEach { (group, categories) ->
                item(key = "group:" + group.id) {
                    CategoryGroupRow(
                        group = group,
                        categories = categories,
                        onCategoryClick = { onNav(NavigationKey.AppList(AppListType.Category(it.id, it.name))) },
                    )
                }
            }
        }
    }
}

/**
 * A full-width pill on a raised surface colour, with a search icon and placeholder text.
 */
@Composable
private fun SearchEntry(onClick: () -> Unit) {
    Surface(
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        modifier = Modifier.fillMaxWidth().padding(16.dp).clickable(onClick = onClick),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        ) {
            // No content description, because the text beside it already says what the entry does.
            Icon(Icons.Filled.Search, null)
            Text(stringResource(R.string.search_placeholder), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Centred error-coloured text for the offline and no-repositories notices.
 */
@Composable
private fun Banner(text: String) {
    Text(
        text,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.error,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    )
}

/**
 * A titled horizontal row of app tiles. onMore serves the header button, and onNav opens one app's
 * details.
 */
@Composable
private fun AppRow(title: String, apps: List<AppListItem>, onMore: () -> Unit, onNav: (NavigationKey) -> Unit) {
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onMore) { Text(stringResource(R.string.more)) }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keyed by package name, so a package may appear only once in apps.
            items(apps, key = { it.packageName }) { app ->
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.width(80.dp).clickable { onNav(NavigationKey.AppDetails(app.packageName)) },
                ) {
                    // The installed badge is drawn over the icon only for installed apps.
                    BadgedBox(badge = { if (app.isInstalled) InstalledBadge() }) {
                        AppIcon(app.iconModel, Modifier.size(64.dp))
                    }
                    // Long names wrap to at most two lines and then end with an ellipsis.
                    Text(
                        app.name,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
