/*
 * Holds ready-made composable lambdas as fields of a single object: a filter icon and its tooltip,
 * plus three app list screens for the populated, loading and empty states. Each screen builds an
 * AppListModel, turns it into display info with getAppListInfo and renders AppList with no-op
 * callbacks. Each screen also has a themed variant that passes it to FDroidContent.
 */
package org.evvero.ui.lists

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.database.AppListSortOrder
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.appListItems
import org.evvero.ui.utils.getAppListInfo

@Suppress("ktlint")
internal object ComposableSingletonsAppListKt {
  /**
   * The content description reads R.string.filter, so accessibility services announce the same
   * text the tooltip shows.
   */
  @JvmField
  val filterIcon: @Composable (BoxScope.() -> Unit) = {
    Icon(
      imageVector = Icons.Filled.FilterList,
      contentDescription = stringResource(R.string.filter),
    )
  }

  @JvmField
  val filterTooltipText: @Composable () -> Unit = {
    Text(stringResource(R.string.filter))
  }

  /**
   * Reuses filterTooltipText, so the tooltip and the icon's content description both show
   * R.string.filter.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @JvmField
  val filterTooltip: @Composable (TooltipScope.() -> Unit) = {
    PlainTooltip(content = filterTooltipText)
  }

  /**
   * This is the only model built from appListItems, and the only one with its second and fourth
   * arguments set to true. All ten arguments are positional, so their order must match the
   * AppListModel constructor.
   */
  @JvmField
  val appListWithItems: @Composable () -> Unit = {
    val appListModel = AppListModel(
      appListItems,
      true,
      AppListSortOrder.NAME,
      true,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    val appListInfo = getAppListInfo(appListModel)
    AppList(
      appListInfo = appListInfo,
      currentPackageName = null,
      onBackClicked = {},
      onItemClick = {},
    )
  }

  /**
   * The themed variants differ only in the lambda they hand to FDroidContent. The two false
   * arguments are the same in all three.
   */
  @JvmField
  val themedAppListWithItems: @Composable () -> Unit = {
    FDroidContent(false, false, appListWithItems)
  }

  /**
   * The items here are null, a separate state from the empty list in appListEmpty.
   */
  @JvmField
  val appListLoading: @Composable () -> Unit = {
    val appListModel = AppListModel(
      null,
      false,
      AppListSortOrder.NAME,
      false,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    val appListInfo = getAppListInfo(appListModel)
    AppList(
      appListInfo = appListInfo,
      currentPackageName = null,
      onBackClicked = {},
      onItemClick = {},
    )
  }

  @JvmField
  val themedAppListLoading: @Composable () -> Unit = {
    FDroidContent(false, false, appListLoading)
  }

  /**
   * This uses the same arguments as appListLoading except for the first, which is an empty list
   * instead of null.
   */
  @JvmField
  val appListEmpty: @Composable () -> Unit = {
    val appListModel = AppListModel(
      emptyList(),
      false,
      AppListSortOrder.NAME,
      false,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    val appListInfo = getAppListInfo(appListModel)
    AppList(
      appListInfo = appListInfo,
      currentPackageName = null,
      onBackClicked = {},
      onItemClick = {},
    )
  }

  @JvmField
  val themedAppListEmpty: @Composable () -> Unit = {
    FDroidContent(false, false, appListEmpty)
  }
}
