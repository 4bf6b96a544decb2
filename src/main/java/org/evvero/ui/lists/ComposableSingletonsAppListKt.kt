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
  @JvmField
  val lambda1262931808: @Composable (BoxScope.() -> Unit) = {
    Icon(
      imageVector = Icons.Filled.FilterList,
      contentDescription = stringResource(R.string.filter),
    )
  }

  @JvmField
  val lambda1183188634: @Composable () -> Unit = {
    Text(stringResource(R.string.filter))
  }

  /**
   * Reuses lambda1183188634, so the tooltip and the icon's content description both show
   * R.string.filter.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @JvmField
  val lambda13743020: @Composable (TooltipScope.() -> Unit) = {
    PlainTooltip(content = lambda1183188634)
  }

  /**
   * This variant fills the list with the sample appListItems.
   */
  @JvmField
  val lambda631474957: @Composable () -> Unit = {
    val items = appListItems
    val appListModel = AppListModel(
      items,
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
   * All three wrappers pass false for both FDroidContent flags.
   */
  @JvmField
  val lambda1713444201: @Composable () -> Unit = {
    FDroidContent(false, false, lambda631474957)
  }

  /**
   * The items here are null, a separate state from the empty list in lambda322980368.
   */
  @JvmField
  val lambda1214248737: @Composable () -> Unit = {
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
  val lambda1441924587: @Composable () -> Unit = {
    FDroidContent(false, false, lambda1214248737)
  }

  @JvmField
  val lambda322980368: @Composable () -> Unit = {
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
  val lambda314278746: @Composable () -> Unit = {
    FDroidContent(false, false, lambda322980368)
  }
}
