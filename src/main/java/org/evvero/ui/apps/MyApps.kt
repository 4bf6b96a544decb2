/*
 * Draws the My apps screen from a MyAppsModel. MyAppsRoute gets the ViewModel, collects its model
 * with the lifecycle, and wires each user action to a ViewModel method; MyApps only renders and
 * reports actions. Four sections appear in order: updates, installs in progress, apps with issues
 * and installed apps, each only when it has items. Two dialogs are driven by local state, which
 * holds the update picked for ignoring or the unavailable app picked for uninstalling.
 */
package org.evvero.ui.apps

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.evvero.R
import org.evvero.ui.lists.AppIcon
import org.evvero.install.InstallState
import org.evvero.ui.navigation.NavigationKey
import org.evvero.updates.AppIssue
import org.evvero.updates.AppUpdateItem
import org.evvero.updates.AppWithIssue

/** The My apps destination: gets its ViewModel and shows [MyApps]. */
@Composable
fun MyAppsRoute(onNav: (NavigationKey) -> Unit) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same ViewModel.
    val viewModel = viewModel<MyAppsViewModel>()
    val model by viewModel.model.collectAsStateWithLifecycle()
    MyApps(
        model = model,
        onAppClick = { onNav(NavigationKey.AppDetails(it)) },
        onUpdate = viewModel::update,
        onUpdateAll = viewModel::updateAll,
        onCancelInstall = viewModel::cancelInstall,
        onDismissError = viewModel::dismissError,
        onIgnoreThis = viewModel::ignoreThisUpdate,
        onIgnoreAll = viewModel::ignoreAllUpdates,
        onUninstall = viewModel::uninstall,
    )
}

/** Updates, apps being installed, apps with issues and the installed apps. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyApps(
    model: MyAppsModel,
    onAppClick: (String) -> Unit,
    onUpdate: (AppUpdateItem) -> Unit,
    onUpdateAll: () -> Unit,
    onCancelInstall: (String) -> Unit,
    onDismissError: (String) -> Unit,
    onIgnoreThis: (AppUpdateItem) -> Unit,
    onIgnoreAll: (AppUpdateItem) -> Unit,
    onUninstall: (String) -> Unit,
) {
    // Each holds the item whose dialog is open; null means no dialog is shown. They are kept with
    // remember, so they reset if MyApps leaves composition.
    var ignoreItem by remember { mutableStateOf<AppUpdateItem?>(null) }
    var notAvailableItem by remember { mutableStateOf<AppWithIssue?>(null) }
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.menu_apps_my)) }) },
    ) { paddingValues ->
        val modifier = Modifier.padding(paddingValues).fillMaxSize()
        // isEmpty is false while installed is still null. So the empty message never shows during
        // loading, and only sections that already have items are listed.
        if (model.isEmpty) {
            Box(modifier.padding(32.dp), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.my_apps_empty), textAlign = TextAlign.Center)
            }
        } else LazyColumn(modifier) {
            // The model's isOnline flag disables both the Update all button and each per-app
            // Update button while offline.
            if (model.updates.isNotEmpty()) {
                item(key = "updates_header") {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Header(stringResource(R.string.updates), Modifier)
                        Button(onClick = onUpdateAll, enabled = model.isOnline) {
                            Text(stringResource(R.string.update_all))
                        }
                    }
                }
                // Keys carry a section prefix, so the same package can appear in two sections
                // without clashing. Within a section, package names must still be unique.
                items(model.updates, key = { "update_" + it.packageName }) { item ->
                    ListItem(
                        modifier = Modifier.clickable { onAppClick(item.packageName) },
                        leadingContent = { AppIcon(item.iconModel, Modifier.size(40.dp)) },
                        headlineContent = { Text(item.name) },
                        supportingContent = { Text("${item.installedVersionName} → ${item.update.versionName}") },
                        trailingContent = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                OutlinedButton(onClick = { onUpdate(item) }, enabled = model.isOnline) {
                                    Text(stringResource(R.string.menu_upgrade))
                                }
                                // This button does not ignore anything itself. It opens
                                // IgnoreDialog for the item, where the user picks this version or
                                // all updates.
                                IconButton(onClick = { ignoreItem = item }) {
                                    Icon(Icons.Default.MoreVert, stringResource(R.string.menu_ignore_this))
                                }
                            }
                        },
                    )
                }
            }
            if (model.installing.isNotEmpty()) {
                header("installing_header") { stringResource(R.string.installing) }
                // The close button depends on the state. For an Error it dismisses the error; for
                // any other state it cancels the running install.
                items(model.installing, key = { "installing_" + it.packageName }) { item ->
                    ListItem(
                        modifier = Modifier.clickable { onAppClick(item.packageName) },
                        leadingContent = { AppIcon(item.iconModel, Modifier.size(40.dp)) },
                        headlineContent = { Text(item.name) },
                        supportingContent = { InstallProgress(item.state) },
                        trailingContent = {
                            val error = item.state is InstallState.Error
                            IconButton(
                                onClick = {
                                    if (error) onDismissError(item.packageName) else onCancelInstall(item.packageName)
                                },
                            ) {
                                Icon(Icons.Default.Close, stringResource(R.string.cancel))
                            }
                        },
                    )
                }
            }
            if (model.appsWithIssues.isNotEmpty()) {
                header("issues_header") { stringResource(R.string.my_apps_header_apps_with_issue) }
                item(key = "issues_hint") {
                    Text(
                        stringResource(R.string.app_issue_hint),
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 16.dp),
                    )
                }
                items(model.appsWithIssues, key = { "issue_" + it.packageName }) { item ->
                    ListItem(
                        modifier = Modifier.clickable {
                            // A NotAvailable app opens a confirmation dialog that offers
                            // uninstalling, instead of the details screen. Apps with any other
                            // issue open their details.
                            if (item.issue == AppIssue.NotAvailable) notAvailableItem = item
                            else onAppClick(item.packageName)
                        },
                        leadingContent = { AppIcon(item.iconModel, Modifier.size(40.dp)) },
                        headlineContent = { Text(item.name) },
                        supportingContent = {
                            Text(
                                stringResource(
                                    when (item.issue) {
                                        // The when is used as an expression, so it must cover
                                        // every AppIssue value: a new value needs a string here.
                                        AppIssue.NoCompatibleSigner -> R.string.app_no_compatible_signer
                                        AppIssue.NoCompatibleVersion -> R.string.app_no_compatible_versions
                                        AppIssue.NotAvailable -> R.string.app_issue_not_available_title
                                    },
                                ),
                                color = MaterialTheme.colorScheme.error,
                            )
                        },
                    )
                }
            }
            // A null list, meaning still loading, and an empty list both hide the installed
            // section.
            val installed = model.installed
            if (!installed.isNullOrEmpty()) {
                header("installed_header") { stringResource(R.string.installed_apps__activity_title) }
                items(installed, key = { "installed_" + it.packageName }) { item ->
                    ListItem(
                        modifier = Modifier.clickable { onAppClick(item.packageName) },
                        leadingContent = { AppIcon(item.iconModel, Modifier.size(40.dp)) },
                        headlineContent = { Text(item.name) },
                        supportingContent = { Text(item.versionName) },
                    )
                }
            }
        }
    }
    // The dialog closes, by clearing ignoreItem, before the callback runs. all chooses between
    // ignoring every update of the package and ignoring only this version.
    ignoreItem?.let { item ->
        IgnoreDialog(
            item = item,
            onDismiss = { ignoreItem = null },
            onIgnore = { all ->
                ignoreItem = null
                if (all) onIgnoreAll(item) else onIgnoreThis(item)
            },
        )
    }
    // Confirming closes the dialog and asks to uninstall the package. Cancel and outside taps only
    // close it.
    notAvailableItem?.let { item ->
        AlertDialog(
            onDismissRequest = { notAvailableItem = null },
            title = { Text(stringResource(R.string.app_issue_not_available_title)) },
            text = { Text(stringResource(R.string.app_issue_not_available_text)) },
            confirmButton = {
                TextButton(onClick = {
                    notAvailableItem = null
                    onUninstall(item.packageName)
                }) { Text(stringResource(R.string.app_issue_not_available_button)) }
            },
            dismissButton = {
                TextButton(onClick = { notAvailableItem = null }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}

/**
 * Adds a section heading as one lazy item. text is a composable lambda so that stringResource runs
 * inside the item's own composition.
 */
private fun LazyListScope.header(key: String, text: @Composable () -> String) {
    item(key = key) { Header(text(), Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) }
}

@Composable
private fun Header(text: String, modifier: Modifier) {
    // Section headings use titleMedium in the primary colour, both in the list and in the updates
    // row.
    Text(text, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary, modifier = modifier)
}

@Composable
private fun InstallProgress(state: InstallState) {
    // Downloading shows a determinate bar and Error shows its message in the error colour. Any
    // other state, including any not listed, shows an indeterminate preparing bar.
    when (state) {
        is InstallState.Downloading -> Column {
            Text(stringResource(R.string.status_downloading))
            // The progress lambda is read when the bar draws; the indicator expects a fraction
            // from 0 to 1.
            LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
        }
        is InstallState.Error -> Text(state.msg, color = MaterialTheme.colorScheme.error)
        InstallState.UserConfirmationNeeded -> Text(stringResource(R.string.notification_installing_confirmation))
        else -> Column {
            Text(stringResource(R.string.status_install_preparing))
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun IgnoreDialog(item: AppUpdateItem, onDismiss: () -> Unit, onIgnore: (all: Boolean) -> Unit) {
    // all starts false, so the dialog opens with "ignore this" selected. The choice lives only
    // while the dialog is shown and resets when it is reopened.
    var all by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.my_apps_ignore_dialog_title)) },
        text = {
            Column {
                Text(stringResource(R.string.my_apps_ignore_dialog_text, item.name))
                // Builds two rows, false for this update and true for all. The whole row is
                // selectable and the RadioButton's onClick is null, so each tap is handled once,
                // by the row.
                listOf(false to R.string.menu_ignore_this, true to R.string.menu_ignore_all).forEach { (value, label) ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = all == value, onClick = { all = value }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = all == value, onClick = null)
                        Text(stringResource(label), Modifier.padding(start = 8.dp))
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onIgnore(all) }) { Text(stringResource(R.string.my_apps_ignore_dialog_button)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
