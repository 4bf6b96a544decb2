/*
 * Hosts the panic settings screen and answers the panic library's connect and disconnect requests.
 * onCreate first checks for a disconnect intent and closes at once if one came. Then, if a trigger
 * app asked to connect and is among the installed trigger apps, it selects that app through the
 * view model. The Compose screen then shows the view model's state: a row that opens a dialog for
 * picking the trigger app, which calls selectPanicApp, and two switches for the exit and reset
 * actions, stored through the settings manager's preference flow.
 */
package org.evvero.ui.panic

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import info.guardianproject.panic.PanicResponder
import javax.inject.Inject
import me.zhanghai.compose.preference.ProvidePreferenceLocals
import me.zhanghai.compose.preference.preference
import me.zhanghai.compose.preference.preferenceCategory
import me.zhanghai.compose.preference.switchPreference
import org.evvero.R
import org.evvero.settings.SettingsManager
import org.evvero.ui.settings.SettingsThemed

/** The panic settings: the connected trigger app and what a trigger from it does. */
class PanicActivity : Hilt_PanicActivity() {
    @Inject lateinit var settingsManager: SettingsManager

    /**
     * viewModels() uses the Hilt factory from the base class, so the view model is built through
     * its injected constructor.
     */
    private val viewModel: PanicSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before settingsManager is used, since injection happens inside super.onCreate.
        super.onCreate(savedInstanceState)
        // A trigger app can open this screen to connect or disconnect itself (the library ignores others).
        if (PanicResponder.checkForDisconnectIntent(this)) {
            // Returning before setContent means no screen is shown for a disconnect.
            finish()
            return
        }
        // The first entry of panicApps is null and stands for no app, hence it?.packageName. A
        // sender that is not among the listed trigger apps changes nothing.
        PanicResponder.getConnectIntentSender(this)?.let { sender ->
            viewModel.state.value.panicApps.find { it?.packageName == sender }?.let { viewModel.selectPanicApp(this, it) }
        }
        setContent {
            SettingsThemed(settingsManager) {
                // Recomposes when selectPanicApp replaces the state.
                val state by viewModel.state.collectAsStateWithLifecycle()
                // The activity is passed along because the panic library call in selectPanicApp
                // takes an Activity.
                PanicSettings(settingsManager, state, { viewModel.selectPanicApp(this, it) }, ::finish)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PanicSettings(
    settingsManager: SettingsManager,
    state: PanicSettingsState,
    onPanicAppSelected: (PanicApp?) -> Unit,
    onBack: () -> Unit,
) {
    // Saveable, so an open dialog stays open across configuration changes.
    var showDialog by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.panic_settings)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
            )
        },
    ) { padding ->
        ProvidePreferenceLocals(flow = settingsManager.prefsFlow) {
            // contentPadding from the Scaffold keeps the rows clear of the top bar.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
                // The summary falls back to a prompt when no trigger app is connected.
                preference(
                    key = "panicApp",
                    title = { Text(stringResource(R.string.panic_app_setting_title)) },
                    summary = {
                        Text(state.selectedPanicApp?.name ?: stringResource(R.string.panic_app_setting_summary))
                    },
                    onClick = { showDialog = true },
                )
                preferenceCategory(key = "destructive", title = { Text(stringResource(R.string.panic_destructive_actions)) })
                // Switch values are read and written under their settings keys through the
                // preference flow, starting from the settings manager's current value. Both
                // switches are greyed out while state.actionsEnabled is false.
                switchPreference(
                    key = SettingsManager.PANIC_EXIT,
                    defaultValue = settingsManager.panicExit,
                    title = { Text(stringResource(R.string.panic_exit_title)) },
                    enabled = { state.actionsEnabled },
                    summary = { Text(stringResource(R.string.panic_exit_summary)) },
                )
                switchPreference(
                    key = SettingsManager.PANIC_RESET_REPOS,
                    defaultValue = settingsManager.panicResetRepos,
                    title = { Text(stringResource(R.string.panic_reset_repos_title)) },
                    enabled = { state.actionsEnabled },
                    summary = { Text(stringResource(R.string.panic_reset_repos_summary)) },
                )
            }
        }
    }
    // The only button is Cancel. A choice is made by tapping a row, which closes the dialog before
    // reporting the app.
    if (showDialog) AlertDialog(
        onDismissRequest = { showDialog = false },
        confirmButton = { TextButton(onClick = { showDialog = false }) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.panic_app_dialog_title)) },
        text = {
            LazyColumn {
                item { Text(stringResource(R.string.panic_app_dialog_message)) }
                state.panicApps.forEach { app ->
                    item {
                        // The null entry is listed as none, and its radio is on when no app is
                        // connected, since null equals null. The radio has no click handler, so
                        // the whole row takes the tap.
                        ListItem(
                            headlineContent = { Text(app?.name ?: stringResource(R.string.panic_app_setting_none)) },
                            leadingContent = { RadioButton(selected = app == state.selectedPanicApp, onClick = null) },
                            modifier = Modifier.clickable {
                                showDialog = false
                                onPanicAppSelected(app)
                            },
                        )
                    }
                }
            }
        },
    )
}
