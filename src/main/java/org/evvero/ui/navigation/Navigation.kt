/*
 * Defines the app's navigation destinations and draws the two top-level entries either as a bottom
 * bar or as a side rail. Both containers walk the same topLevelItems list. Each marks an entry
 * selected when its key equals the current key, and passes taps to onNav with that key. Every icon
 * goes through ItemIcon, which puts an update or issue badge on the My Apps entry.
 */
package org.evvero.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.ui.MainModel
import org.evvero.ui.lists.AppListType
import androidx.compose.material3.NavigationRail as MaterialNavigationRail

/** The destinations of the app's back stack. */
sealed interface NavigationKey {
    /**
     * Destinations compare by equality. The objects are single instances, and data classes such as
     * AppList or AppDetails are equal when their fields match, which is what the selection checks
     * rely on.
     */
    data object Discover : NavigationKey
    data object MyApps : NavigationKey
    data object Search : NavigationKey
    data object Repos : NavigationKey
    data object History : NavigationKey
    data object Settings : NavigationKey
    data object About : NavigationKey
    data object Nearby : NavigationKey
    data class AppList(val type: AppListType) : NavigationKey
    data class AppDetails(val packageName: String) : NavigationKey
    data class AddRepo(val uri: String? = null) : NavigationKey
}

/**
 * label holds a string resource id, read with stringResource when drawn.
 */
private class TopLevelItem(val key: NavigationKey, val icon: ImageVector, val label: Int)

/**
 * Its order is the order of entries in both the bar and the rail. Keys outside it, such as
 * Settings, never show as selected.
 */
private val topLevelItems = listOf(
    TopLevelItem(NavigationKey.Discover, Icons.Filled.Explore, R.string.menu_discover),
    TopLevelItem(NavigationKey.MyApps, Icons.Filled.Apps, R.string.menu_apps_my),
)

/** The bar at the bottom of narrow windows. */
@Composable
fun BottomBar(model: MainModel, currentKey: NavigationKey, onNav: (NavigationKey) -> Unit) {
    NavigationBar {
        topLevelItems.forEach { item ->
            NavigationBarItem(
                selected = item.key == currentKey,
                onClick = { onNav(item.key) },
                icon = { ItemIcon(item, model.numUpdates, model.hasAppIssues) },
                label = { Text(stringResource(item.label)) },
            )
        }
    }
}

/** The rail at the side of wide windows, in place of [BottomBar]. */
@Composable
fun NavigationRail(numUpdates: Int, hasAppIssues: Boolean, currentKey: NavigationKey, onNav: (NavigationKey) -> Unit) {
    MaterialNavigationRail {
        topLevelItems.forEach { item ->
            NavigationRailItem(
                selected = item.key == currentKey,
                onClick = { onNav(item.key) },
                icon = { ItemIcon(item, numUpdates, hasAppIssues) },
                label = { Text(stringResource(item.label)) },
            )
        }
    }
}

@Composable
private fun ItemIcon(item: TopLevelItem, numUpdates: Int, hasAppIssues: Boolean) {
    // The badge shows only on My Apps. With 3 updates it reads 3, with 0 updates but app issues it
    // is an empty dot, and with neither it is hidden.
    val badge = item.key == NavigationKey.MyApps && (numUpdates > 0 || hasAppIssues)
    BadgedBox(badge = { if (badge) Badge { if (numUpdates > 0) Text("$numUpdates") } }) {
        Icon(item.icon, contentDescription = null)
    }
}
