/*
 * Holds reusable composable lambdas for the settings screen: titles, summaries and decorative
 * icons, plus a preview that draws Settings with sample state. Because they are vals of a
 * singleton object, each lambda is built once and the same instance is returned on every read.
 * Most take no argument. The rest take a String or Boolean, but only securityUpdatesIcon,
 * appUpdatesIcon and mirrorChooserSummary actually read it. Every icon passes a null content
 * description and hides itself from accessibility, so screen readers skip it.
 */
package org.evvero.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrightnessMedium
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Screenshot
import androidx.compose.material.icons.filled.SystemSecurityUpdate
import androidx.compose.material.icons.filled.SystemSecurityUpdateWarning
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.Update
import androidx.compose.material.icons.filled.UpdateDisabled
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import me.zhanghai.compose.preference.MapPreferences
import org.evvero.R
import org.evvero.settings.toMirrorChooserValue

internal object ComposableSingletons {

  val settingsTitle =
    @Composable { Text(stringResource(R.string.menu_settings)) }

  val displayTitle =
    @Composable { Text(stringResource(R.string.display)) }

  /**
   * The String argument is ignored, so the same icon is drawn for any value. The parameter only
   * gives the lambda a one-argument shape.
   */
  val brightnessIcon =
    @Composable { _: String ->
      Icon(
        Icons.Default.BrightnessMedium,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  /**
   * The Boolean is ignored, so the icon looks the same whether it is true or false.
   */
  val dynamicColorsIcon =
    @Composable { _: Boolean ->
      Icon(
        Icons.Default.ColorLens,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  val dynamicColorsSummary =
    @Composable { _: Boolean -> Text(stringResource(R.string.pref_dyn_colors_summary)) }

  val languageTitle =
    @Composable { Text(stringResource(R.string.pref_language)) }

  val languageIcon =
    @Composable {
      Icon(
        Icons.Default.Translate,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  val languageSummary =
    @Composable { Text(stringResource(R.string.pref_language_summary)) }

  val notificationsIcon =
    @Composable {
      Icon(
        Icons.Default.Notifications,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  val notificationsTitle =
    @Composable { Text(stringResource(R.string.notification_title)) }

  val notificationsSummary =
    @Composable { Text(stringResource(R.string.notification_summary)) }

  val updatesTitle =
    @Composable { Text(stringResource(R.string.updates)) }

  /**
   * Only the exact, case-sensitive string "Never" selects the warning icon. Any other value,
   * including "never", gets the normal update icon.
   */
  val securityUpdatesIcon =
    @Composable { strValue: String ->
      if (strValue != "Never") {
        Icon(
          Icons.Default.SystemSecurityUpdate,
          contentDescription = null,
          modifier = Modifier.semantics { hideFromAccessibility() },
        )
      } else {
        // The error tint is read from MaterialTheme at composition, so it follows the active color
        // scheme instead of a fixed color.
        Icon(
          Icons.Default.SystemSecurityUpdateWarning,
          contentDescription = null,
          tint = MaterialTheme.colorScheme.error,
          modifier = Modifier.semantics { hideFromAccessibility() },
        )
      }
    }

  /**
   * Uses the same "Never" test as securityUpdatesIcon, but it only swaps the vector and adds no
   * error tint. That lets both branches share one Icon call.
   */
  val appUpdatesIcon =
    @Composable { strValue: String ->
      val vector =
        if (strValue != "Never") {
          Icons.Default.Update
        } else {
          Icons.Default.UpdateDisabled
        }
      Icon(vector, contentDescription = null, modifier = Modifier.semantics { hideFromAccessibility() })
    }

  val networkTitle =
    @Composable { Text(stringResource(R.string.pref_category_network)) }

  val lanIcon =
    @Composable { _: String ->
      Icon(
        Icons.Default.Lan,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  /**
   * Converts the string with toMirrorChooserValue and shows the string resource held in its res.
   * The run block just passes that resource id to stringResource.
   */
  val mirrorChooserSummary =
    @Composable { strValue: String -> Text(strValue.toMirrorChooserValue().res.run { stringResource(this) }) }

  val privacyTitle =
    @Composable { Text(stringResource(R.string.privacy)) }

  val dnsCacheIcon =
    @Composable { _: Boolean ->
      Icon(
        Icons.Default.Dns,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  val dnsCacheSummary =
    @Composable { _: Boolean -> Text(stringResource(R.string.useDnsCacheSummary)) }

  val preventScreenshotsIcon =
    @Composable { _: Boolean ->
      Icon(
        Icons.Default.Screenshot,
        contentDescription = null,
        modifier = Modifier.semantics { hideFromAccessibility() },
      )
    }

  val preventScreenshotsSummary =
    @Composable { _: Boolean -> Text(stringResource(R.string.preventScreenshots_summary)) }

  /**
   * The explicit type gives this lambda a LazyItemScope receiver, so it fits where lazy-list item
   * content is expected. The body never uses the receiver.
   */
  val divider: @Composable LazyItemScope.() -> Unit =
    { HorizontalDivider() }

  val exportLogIcon =
    @Composable {
      Icon(Icons.Default.BugReport, contentDescription = null, modifier = Modifier.semantics { hideFromAccessibility() })
    }

  val exportLogTitle =
    @Composable { Text(stringResource(R.string.pref_export_log_title)) }

  val exportLogSummary =
    @Composable { Text(stringResource(R.string.pref_export_log_summary)) }

  val settingsPreview =
    @Composable {
      // Builds sample state: a new MapPreferences, Long.MAX_VALUE in the second flow, and in the
      // third a time 12 hours (43,200,000 ms) before now. For example, a clock at
      // 1,000,000,000,000 ms gives 999,956,800,000. The two trailing empty lambdas make those
      // callbacks do nothing in the preview.
      Settings(
        SettingsModel(
          MutableStateFlow(MapPreferences()),
          MutableStateFlow(Long.MAX_VALUE),
          MutableStateFlow(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12)),
        ),
        {},
        {},
      )
    }
}
