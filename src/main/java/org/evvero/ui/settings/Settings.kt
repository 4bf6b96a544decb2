package org.evvero.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings as AndroidSettings
import android.text.format.DateUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.zhanghai.compose.preference.ProvidePreferenceLocals
import me.zhanghai.compose.preference.listPreference
import me.zhanghai.compose.preference.preference
import me.zhanghai.compose.preference.preferenceCategory
import me.zhanghai.compose.preference.switchPreference
import org.evvero.R
import org.evvero.settings.SettingsConstants
import org.evvero.settings.SettingsConstants.AutoUpdateValues
import org.evvero.settings.SettingsManager
import org.evvero.settings.toAutoUpdateValue
import org.evvero.ui.FDroidContent
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.panic.PanicActivity

@Composable
fun SettingsRoute(onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val viewModel = viewModel<SettingsViewModel>()
    Settings(viewModel.model, onAboutClicked = { onNav(NavigationKey.About) }, onBackClicked = onBack)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Settings(model: SettingsModel, onAboutClicked: () -> Unit, onBackClicked: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    val exportLog = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        if (uri != null) scope.launch {
            val res = if (writeLog(context, uri)) R.string.export_log_success else R.string.export_log_error
            snackbar.showSnackbar(context.getString(res))
        }
    }
    val nextRepoUpdate by model.nextRepoUpdateFlow.collectAsState(Long.MAX_VALUE)
    val nextAppUpdate by model.nextAppUpdateFlow.collectAsState(Long.MAX_VALUE)
    val themes = mapOf(
        SettingsManager.THEME_DEFAULT to stringResource(R.string.theme_follow_system),
        "light" to stringResource(R.string.theme_light),
        "dark" to stringResource(R.string.theme_dark),
    )
    val autoUpdates = mapOf(
        AutoUpdateValues.Never.name to stringResource(R.string.pref_auto_updates_only_never),
        AutoUpdateValues.OnlyWifi.name to stringResource(R.string.pref_auto_updates_only_wifi),
        AutoUpdateValues.Always.name to stringResource(R.string.pref_auto_updates_only_always),
    )
    val mirrorChoosers = SettingsConstants.MirrorChooserValues.entries.associate { it.name to stringResource(it.res) }
    val packageUri = Uri.fromParts("package", context.packageName, null)

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletons.settingsTitle,
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    IconButton(onClick = onAboutClicked) {
                        Icon(Icons.Default.Info, stringResource(R.string.menu_about))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        ProvidePreferenceLocals(flow = model.prefsFlow) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
                preferenceCategory(key = "display", title = ComposableSingletons.displayTitle)
                listPreference(
                    key = SettingsManager.THEME,
                    defaultValue = SettingsManager.THEME_DEFAULT,
                    values = themes.keys.toList(),
                    title = { Text(stringResource(R.string.theme)) },
                    icon = ComposableSingletons.brightnessIcon,
                    summary = { Text(themes[it].orEmpty()) },
                    valueToText = { AnnotatedString(themes[it].orEmpty()) },
                )
                if (Build.VERSION.SDK_INT >= 31) switchPreference(
                    key = "dynamicColors",
                    defaultValue = false,
                    title = { Text(stringResource(R.string.pref_dyn_colors_title)) },
                    icon = ComposableSingletons.dynamicColorsIcon,
                    summary = ComposableSingletons.dynamicColorsSummary,
                )
                if (Build.VERSION.SDK_INT >= 33) preference(
                    key = "language",
                    title = ComposableSingletons.languageTitle,
                    icon = ComposableSingletons.languageIcon,
                    summary = ComposableSingletons.languageSummary,
                    onClick = { context.startSafely(Intent(AndroidSettings.ACTION_APP_LOCALE_SETTINGS, packageUri)) },
                )
                item(content = ComposableSingletons.divider)
                preference(
                    key = "notifications",
                    title = ComposableSingletons.notificationsTitle,
                    icon = ComposableSingletons.notificationsIcon,
                    summary = ComposableSingletons.notificationsSummary,
                    onClick = {
                        context.startSafely(
                            Intent(AndroidSettings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(AndroidSettings.EXTRA_APP_PACKAGE, context.packageName)
                        )
                    },
                )
                item(content = ComposableSingletons.divider)
                preferenceCategory(key = "updates", title = ComposableSingletons.updatesTitle)
                listPreference(
                    key = "repoAutoUpdates",
                    defaultValue = SettingsConstants.AUTO_UPDATES_DEFAULT.name,
                    values = autoUpdates.keys.toList(),
                    title = { Text(stringResource(R.string.pref_repo_updates_title)) },
                    icon = ComposableSingletons.securityUpdatesIcon,
                    summary = {
                        val res = when (it.toAutoUpdateValue()) {
                            AutoUpdateValues.Never -> R.string.pref_repo_updates_summary_never
                            AutoUpdateValues.OnlyWifi -> R.string.pref_repo_updates_summary_only_wifi
                            AutoUpdateValues.Always -> R.string.pref_repo_updates_summary_always
                        }
                        AutoUpdateSummary(res, it, nextRepoUpdate)
                    },
                    valueToText = { AnnotatedString(autoUpdates[it].orEmpty()) },
                )
                listPreference(
                    key = "appAutoUpdates",
                    defaultValue = SettingsConstants.AUTO_UPDATES_DEFAULT.name,
                    values = autoUpdates.keys.toList(),
                    title = { Text(stringResource(R.string.update_auto_install)) },
                    icon = ComposableSingletons.appUpdatesIcon,
                    summary = {
                        val res = when (it.toAutoUpdateValue()) {
                            AutoUpdateValues.Never -> R.string.pref_auto_updates_summary_never
                            AutoUpdateValues.OnlyWifi -> R.string.pref_auto_updates_summary_only_wifi
                            AutoUpdateValues.Always -> R.string.pref_auto_updates_summary_always
                        }
                        AutoUpdateSummary(res, it, nextAppUpdate)
                    },
                    valueToText = { AnnotatedString(autoUpdates[it].orEmpty()) },
                )
                item(content = ComposableSingletons.divider)
                preferenceCategory(key = "network", title = ComposableSingletons.networkTitle)
                listPreference(
                    key = "mirrorChooser",
                    defaultValue = SettingsConstants.MIRROR_CHOOSER_DEFAULT.name,
                    values = mirrorChoosers.keys.toList(),
                    title = { Text(stringResource(R.string.pref_mirror_chooser_title)) },
                    icon = ComposableSingletons.lanIcon,
                    summary = ComposableSingletons.mirrorChooserSummary,
                    valueToText = { AnnotatedString(mirrorChoosers[it].orEmpty()) },
                )
                preference(
                    key = "ipfs",
                    title = { Text(stringResource(R.string.ipfsgw_title)) },
                    icon = { Icon(Icons.Default.Cloud, contentDescription = null) },
                    summary = { Text(stringResource(R.string.ipfsgw_summary_new)) },
                    onClick = { context.startActivity(Intent(context, IpfsGatewaySettingsActivity::class.java)) },
                )
                item(content = ComposableSingletons.divider)
                preferenceCategory(key = "privacy", title = ComposableSingletons.privacyTitle)
                switchPreference(
                    key = "useDnsCache",
                    defaultValue = false,
                    title = { Text(stringResource(R.string.useDnsCache)) },
                    icon = ComposableSingletons.dnsCacheIcon,
                    summary = ComposableSingletons.dnsCacheSummary,
                )
                switchPreference(
                    key = "preventScreenshots",
                    defaultValue = false,
                    title = { Text(stringResource(R.string.preventScreenshots_title)) },
                    icon = ComposableSingletons.preventScreenshotsIcon,
                    summary = ComposableSingletons.preventScreenshotsSummary,
                )
                preference(
                    key = "panic",
                    title = { Text(stringResource(R.string.panic_settings)) },
                    icon = { Icon(Icons.Default.Warning, contentDescription = null) },
                    summary = { Text(stringResource(R.string.panic_settings_summary)) },
                    onClick = { context.startActivity(Intent(context, PanicActivity::class.java)) },
                )
                item(content = ComposableSingletons.divider)
                preference(
                    key = "exportLog",
                    title = ComposableSingletons.exportLogTitle,
                    icon = ComposableSingletons.exportLogIcon,
                    summary = ComposableSingletons.exportLogSummary,
                    onClick = { exportLog.launch("evvero-log.txt") },
                )
            }
        }
    }
}

/** The setting's summary plus, unless it is "Never" or nothing is scheduled, the next run. */
@Composable
private fun AutoUpdateSummary(@StringRes summary: Int, value: String, next: Long) {
    val text = stringResource(summary)
    if (value == AutoUpdateValues.Never.name || next == Long.MAX_VALUE) {
        Text(text)
        return
    }
    val now = System.currentTimeMillis()
    val time = DateUtils.getRelativeTimeSpanString(next, now, DateUtils.MINUTE_IN_MILLIS)
    Text(text + "\n" + stringResource(if (next > now) R.string.auto_update_time else R.string.auto_update_time_past, time))
}

/** [FDroidContent] in the theme and dynamic colours the settings choose, for the app's other activities. */
@Composable
fun SettingsThemed(settingsManager: SettingsManager, content: @Composable () -> Unit) {
    val theme by settingsManager.themeFlow.collectAsState(settingsManager.theme)
    val dynamic by settingsManager.dynamicColors.collectAsState(false)
    FDroidContent(if (theme == SettingsManager.THEME_DEFAULT) isSystemInDarkTheme() else theme == "dark", dynamic, content)
}

private fun Context.startSafely(intent: Intent) {
    runCatching { startActivity(intent) }
}

/** Writes this app's log (empty when logcat cannot be run) to [uri]; false when that fails. */
private suspend fun writeLog(context: Context, uri: Uri): Boolean = withContext(Dispatchers.IO) {
    val log = runCatching {
        Runtime.getRuntime().exec(arrayOf("logcat", "-d")).inputStream.use { it.readBytes() }
    }.getOrDefault(ByteArray(0))
    runCatching {
        checkNotNull(context.contentResolver.openOutputStream(uri)).use { it.write(log) }
    }.isSuccess
}
