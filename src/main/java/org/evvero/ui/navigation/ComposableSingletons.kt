/*
 * Defines two fixed composable lambdas that each draw a NavigationRail beside a BottomBar, giving
 * both the same count, flag and selected key.
 */
package org.evvero.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import org.evvero.ui.MainModel

object ComposableSingletons {
  object BottomBarKt {
    internal val discoverWithUpdates: @Composable () -> Unit = {
      Row() {
        NavigationRail(3, false, NavigationKey.Discover, {})
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
          // The 3 and false here repeat the rail's arguments, so change both together.
          BottomBar(MainModel(false, 3, false), NavigationKey.Discover) {}
        }
      }
    }

    internal val myAppsWithIssues: @Composable () -> Unit = {
      Row() {
        NavigationRail(0, true, NavigationKey.MyApps, {})
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
          // Same pairing with count 0, flag true and MyApps selected.
          BottomBar(MainModel(true, 0, true), NavigationKey.MyApps) {}
        }
      }
    }
  }
}
