/*
 * Hosts the app's top-level navigation: a remembered back stack of NavigationKeys that starts at
 * Discover, with a navigation rail on wide windows and a bottom bar otherwise. Navigation requests
 * go through onNav, which resets the stack, pushes an entry or replaces the top one; onBack and
 * the system back handler pop entries. When the top entry is an app list, or app details directly
 * over one, the screen is split into list and detail panes. Any other key is drawn alone by
 * Destination, which maps each key to its route.
 */
package org.evvero.ui

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffold
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldDefaults
import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldRole
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldDestinationItem
import androidx.compose.material3.adaptive.layout.calculatePaneScaffoldDirective
import androidx.compose.material3.adaptive.layout.calculateThreePaneScaffoldValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.window.core.layout.WindowSizeClass
import org.evvero.fdroid.nearby.SwapWorkflowActivity
import org.evvero.ui.apps.MyAppsRoute
import org.evvero.ui.details.AppDetailsRoute
import org.evvero.ui.discover.DiscoverRoute
import org.evvero.ui.history.HistoryRoute
import org.evvero.ui.lists.AppListRoute
import org.evvero.ui.navigation.BottomBar
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.navigation.NavigationRail
import org.evvero.ui.repositories.RepositoriesRoute
import org.evvero.ui.repositories.add.AddRepoRoute
import org.evvero.ui.search.SearchRoute
import org.evvero.ui.settings.SettingsRoute

/**
 * Navigating to either of these clears the stack so it holds only that key. The first entry is
 * what the rail and the bottom bar show as selected.
 */
private val topLevelKeys = setOf(NavigationKey.Discover, NavigationKey.MyApps)

/** Keys whose screen is a list that shows an app's details beside it on wide windows. */
private fun NavigationKey.isAppList() = this == NavigationKey.Discover || this == NavigationKey.MyApps ||
    this == NavigationKey.Search || this is NavigationKey.AppList

/** The app's scaffold: a back stack of [NavigationKey]s, a bottom bar or a navigation rail, and list/detail panes. */
@OptIn(ExperimentalMaterial3AdaptiveApi::class)
@Composable
fun Main(model: MainModel) {
    val context = LocalContext.current
    // The stack is never empty. It starts with Discover, onBack does not pop the last entry, and
    // the top-level reset adds a key right after clearing.
    val backStack = remember { mutableStateListOf<NavigationKey>(NavigationKey.Discover) }
    val top = backStack.last()
    val onBack: () -> Unit = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }
    val onNav: (NavigationKey) -> Unit = { key ->
        when {
            // Nearby starts a separate activity and is not pushed, so the stack stays as it is.
            key == NavigationKey.Nearby -> context.startActivity(Intent(context, SwapWorkflowActivity::class.java))
            key in topLevelKeys -> { backStack.clear(); backStack.add(key) }
            // Opening details from details replaces the top entry instead of stacking a new one.
            // For example, [Discover, AppDetails(a)] becomes [Discover, AppDetails(b)], so back
            // goes straight to the list.
            key is NavigationKey.AppDetails && top is NavigationKey.AppDetails -> backStack[backStack.lastIndex] = key
            else -> backStack.add(key)
        }
    }
    // Enabled only when there is an entry to pop. On a single-entry stack, back is left to other
    // handlers or the system.
    BackHandler(enabled = backStack.size > 1, onBack = onBack)
    val adaptiveInfo = currentWindowAdaptiveInfo()
    // Wide means the window is at least the medium width breakpoint. This only chooses rail versus
    // bottom bar; how many panes fit comes separately from the scaffold directive.
    val wide = adaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(WindowSizeClass.WIDTH_DP_MEDIUM_LOWER_BOUND)
    val currentTopLevel = backStack.first()
    Row(Modifier.fillMaxSize()) {
        if (wide) NavigationRail(model.numUpdates, model.hasAppIssues, currentTopLevel, onNav)
        Scaffold(
            modifier = Modifier.weight(1f),
            bottomBar = { if (!wide) BottomBar(model, currentTopLevel, onNav) },
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // With details on top, the entry beneath is the list candidate. [Discover,
                // AppDetails(x)] gives Discover, while getOrNull gives null if details are the
                // only entry. Details over a non-list key such as Settings also take the else
                // branch and fill the screen.
                val listKey = if (top is NavigationKey.AppDetails) backStack.getOrNull(backStack.lastIndex - 1) else top
                if (listKey != null && listKey.isAppList()) {
                    val details = top as? NavigationKey.AppDetails
                    val directive = calculatePaneScaffoldDirective(adaptiveInfo)
                    // The role and the package name together form the current destination. When
                    // only one pane fits, the scaffold shows the focused one; a null package name
                    // means no app is selected.
                    val role = if (details == null) ListDetailPaneScaffoldRole.List else ListDetailPaneScaffoldRole.Detail
                    // The list pane receives the selected package name. Without details, the
                    // detail pane shows MainSingletons.noAppSelectedPane.
                    ListDetailPaneScaffold(
                        directive = directive,
                        value = calculateThreePaneScaffoldValue(
                            maxHorizontalPartitions = directive.maxHorizontalPartitions,
                            adaptStrategies = ListDetailPaneScaffoldDefaults.adaptStrategies(),
                            currentDestination = ThreePaneScaffoldDestinationItem(role, details?.packageName),
                        ),
                        listPane = { AnimatedPane { Destination(listKey, onBack, onNav, details?.packageName) } },
                        detailPane = {
                            if (details == null) MainSingletons.noAppSelectedPane(this)
                            else AnimatedPane { Destination(details, onBack, onNav) }
                        },
                    )
                } else {
                    Destination(top, onBack, onNav)
                }
            }
        }
    }
}

/**
 * Maps each key to its route; the when covers every key. selectedApp reaches only AppList routes,
 * so the Discover, My apps and Search lists are never told which app is selected.
 */
@Composable
private fun Destination(key: NavigationKey, onBack: () -> Unit, onNav: (NavigationKey) -> Unit, selectedApp: String? = null) {
    when (key) {
        NavigationKey.Discover -> DiscoverRoute(onNav)
        NavigationKey.MyApps -> MyAppsRoute(onNav)
        NavigationKey.Search -> SearchRoute(onBack, onNav)
        NavigationKey.Repos -> RepositoriesRoute(onBack, onNav)
        NavigationKey.History -> HistoryRoute(onBack)
        NavigationKey.Settings -> SettingsRoute(onBack, onNav)
        NavigationKey.About -> About(onBack)
        // Draws nothing, because onNav starts the nearby activity instead of pushing this key.
        NavigationKey.Nearby -> Unit
        is NavigationKey.AppList -> AppListRoute(key.type, selectedApp, onBack, onNav)
        is NavigationKey.AppDetails -> AppDetailsRoute(key.packageName, onBack, onNav)
        is NavigationKey.AddRepo -> AddRepoRoute(key.uri, onBack)
    }
}
