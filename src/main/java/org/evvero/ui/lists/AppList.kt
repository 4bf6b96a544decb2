/*
 * Draws an app list screen: a top bar with back and a filter toggle, a collapsible filter panel, a
 * search field and the rows of AppListModel.apps. Every user action is forwarded to
 * AppListActions. The screen itself keeps only the search text and the hint anchor, and renders
 * whatever model it is given. While AppListInfo.showOnboarding is true, a first-time hint points
 * at the filter button, and every way of closing it reports it as seen. AppsFilter shows a chip
 * group only when that group offers a real choice.
 */
package org.evvero.ui.lists

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belnonor.compose.hints.HintOverlay
import com.belnonor.compose.hints.hintAnchor
import com.belnonor.compose.hints.rememberHint
import com.belnonor.compose.hints.rememberHintAnchorState
import org.evvero.R
import org.evvero.database.AppListSortOrder
import org.evvero.ui.categories.CategoryChip
import org.evvero.ui.utils.BigLoadingIndicator
import org.evvero.ui.utils.InstalledBadge

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppList(
    appListInfo: AppListInfo,
    currentPackageName: String?,
    onBackClicked: () -> Unit,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val model = appListInfo.model
    val actions = appListInfo.actions
    // The hint card's Got it button calls onOnboardingSeen. The overlay itself disappears only
    // when a later AppListInfo arrives with showOnboarding false.
    val hint = rememberHint { FilterOnboarding(onGotIt = actions::onOnboardingSeen) }
    // Ties the hint to the filter button through Modifier.hintAnchor below; HintOverlay uses this
    // state to place the hint.
    val hintAnchor = rememberHintAnchorState(hint)
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(appListInfo.list.title(), maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    TooltipBox(
                        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                        tooltip = ComposableSingletonsAppListKt.filterTooltip,
                        state = rememberTooltipState(),
                    ) {
                        // The button only asks the actions to toggle visibility. The model's
                        // areFiltersShown decides whether the panel is drawn.
                        IconButton(
                            onClick = actions::toggleFilterVisibility,
                            modifier = Modifier.hintAnchor(hintAnchor),
                        ) {
                            Icon(Icons.Filled.FilterList, stringResource(R.string.filter))
                        }
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Animates the panel in and out as areFiltersShown changes.
            AnimatedVisibility(model.areFiltersShown) {
                AppsFilter(model, actions)
            }
            // The text is held here rather than read back from the model, so each keystroke shows
            // immediately. Every change is also sent to onSearch. rememberSaveable keeps the text
            // across configuration changes, as the view model keeps its saved query.
            var query by rememberSaveable { mutableStateOf("") }
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    actions.onSearch(it)
                },
                placeholder = { Text(stringResource(R.string.search_placeholder)) },
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                trailingIcon = {
                    if (query.isNotEmpty()) IconButton(onClick = {
                        query = ""
                        actions.onSearch("")
                    }) { Icon(Icons.Filled.Clear, stringResource(R.string.clear_search)) }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // null means loading, and empty means no app is left. The empty message therefore
            // appears both when filters or the query hide everything and when the list type has no
            // apps at all.
            val apps = model.apps
            when {
                apps == null -> BigLoadingIndicator()
                apps.isEmpty() -> Text(
                    text = stringResource(R.string.search_filter_no_results),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                )
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // LazyColumn requires unique keys, so each package name may appear at most
                    // once in apps. Keys let rows keep their identity when sorting or filtering
                    // moves them. The row matching currentPackageName is drawn highlighted.
                    items(apps, key = { it.packageName }) { item ->
                        AppListRow(item, item.packageName == currentPackageName, { onItemClick(item.packageName) })
                    }
                }
            }
        }
    }
    // Drawn after the Scaffold so it lies on top. Tapping outside and pressing back also call
    // onOnboardingSeen, so the hint cannot be closed without recording it as seen.
    if (appListInfo.showOnboarding) {
        HintOverlay(
            steps = listOf(listOf(hintAnchor)),
            activeStepIndex = 0,
            dismissCurrentHintOnClickOutside = actions::onOnboardingSeen,
            onBackClicked = actions::onOnboardingSeen,
        )
    }
}

/**
 * Content of the hint: a title, a message and a button that ends the onboarding.
 */
@Composable
private fun FilterOnboarding(onGotIt: () -> Unit) {
    Card(Modifier.padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.onboarding_app_list_filter_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.onboarding_app_list_filter_message))
            TextButton(onClick = onGotIt) { Text(stringResource(R.string.got_it)) }
        }
    }
}

/**
 * At most one sort chip can be selected, because each compares the single sortBy value; every
 * other chip toggles its own choice. The panel is kept narrow by leaving out each group that
 * offers no choice.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppsFilter(model: AppListModel, actions: AppListActions, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(R.string.sort_title), style = MaterialTheme.typography.titleSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = model.sortBy == AppListSortOrder.NAME,
                onClick = { actions.sortBy(AppListSortOrder.NAME) },
                label = { Text(stringResource(R.string.sort_by_name)) },
            )
            FilterChip(
                selected = model.sortBy == AppListSortOrder.LAST_UPDATED,
                onClick = { actions.sortBy(AppListSortOrder.LAST_UPDATED) },
                label = { Text(stringResource(R.string.sort_by_latest)) },
            )
        }
        Text(stringResource(R.string.filter), style = MaterialTheme.typography.titleSmall)
        FilterChip(
            selected = model.filterIncompatible,
            onClick = ToggleFilterIncompatible(actions),
            label = { Text(stringResource(R.string.filter_only_compatible)) },
        )
        // The group is left out when the map is null (still loading) or empty (no app in the list
        // has an anti-feature).
        val antiFeatures = model.antiFeatures
        if (!antiFeatures.isNullOrEmpty()) {
            Text(stringResource(R.string.filter_antifeatures), style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                antiFeatures.forEach { (id, name) ->
                    FilterChip(
                        selected = id in model.filteredAntiFeatureIds,
                        onClick = { actions.toggleAntiFeatureFilter(id) },
                        label = { Text(name) },
                    )
                }
            }
        }
        val repositories = model.repositories
        // A group with a single repository could filter nothing, so it appears only with two or
        // more. It is also hidden while the map is null during loading.
        if (repositories != null && repositories.size > 1) {
            Text(stringResource(R.string.app_details_repositories), style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                repositories.forEach { (id, name) ->
                    FilterChip(
                        selected = id in model.filteredRepositoryIds,
                        onClick = { actions.toggleRepositoryFilter(id) },
                        label = { Text(name) },
                    )
                }
            }
        }
        // Categories likewise appear only when there are at least two to choose from.
        if (model.categories.size > 1) {
            Text(stringResource(R.string.main_menu__categories), style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                model.categories.forEach { category ->
                    CategoryChip(
                        category = category,
                        onClick = { actions.toggleCategoryFilter(category.id) },
                        isSelected = category.id in model.filteredCategoryIds,
                    )
                }
            }
        }
        // Clear all resets only the anti-feature, repository and category sets; sort order, the
        // incompatible filter and the search text stay. So the button appears only when one of
        // those three sets is non-empty.
        if (model.filteredAntiFeatureIds.isNotEmpty() || model.filteredRepositoryIds.isNotEmpty() ||
            model.filteredCategoryIds.isNotEmpty()
        ) {
            TextButton(onClick = actions::clearFilters) { Text(stringResource(R.string.filter_button_clear_all)) }
        }
        HorizontalDivider()
    }
}

/** An app's icon: its repository icon through coil, the default icon when it has none. */
@Composable
fun AppIcon(iconModel: Any?, modifier: Modifier = Modifier) {
    // One painter serves as placeholder while loading, as the error image when loading fails and
    // as the fallback when iconModel is null. A row therefore shows the default icon in each of
    // these cases.
    val default = painterResource(R.drawable.ic_repo_app_default)
    AsyncImage(
        model = iconModel,
        contentDescription = null,
        modifier = modifier,
        placeholder = default,
        error = default,
        fallback = default,
    )
}

@Composable
fun AppListRow(item: AppListItem, isSelected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    ListItem(
        headlineContent = { Text(item.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = { Text(item.summary, maxLines = 2, overflow = TextOverflow.Ellipsis) },
        leadingContent = {
            BadgedBox(badge = { if (item.isInstalled) InstalledBadge() }) {
                AppIcon(item.iconModel, Modifier.size(48.dp))
            }
        },
        colors = if (isSelected) {
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else {
            ListItemDefaults.colors()
        },
        modifier = modifier.clickable(onClick = onClick),
    )
}
