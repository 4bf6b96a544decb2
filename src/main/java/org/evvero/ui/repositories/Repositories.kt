/*
 * Draws the repositories screen and picks its layout from the window width. RepositoriesRoute
 * collects the view model's model, keeps the selected repository id in saveable state and wraps
 * both in a RepositoryInfo. Repositories reads that object for the list and calls it for
 * selecting, enabling, adding and dismissing the info card. At 840dp or wider, the list and the
 * selected repository's details sit side by side; narrower windows show one or the other.
 * Disabling a repository is only passed on after RepoDisableDialog is confirmed, while enabling
 * goes through at once.
 */
package org.evvero.ui.repositories

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.evvero.R
import org.evvero.download.NetworkState
import org.evvero.ui.lists.AppListType
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.repositories.details.RepoDetailsRoute

/**
 * An errorCount above zero adds an error line under the address. The enabled flag drives the row's
 * switch.
 */
data class RepositoryItem(
    val repoId: Long,
    val address: String,
    val name: String,
    val icon: String?,
    val timestamp: Long,
    val lastUpdated: Long?,
    val weight: Int,
    val enabled: Boolean,
    val errorCount: Int = 0,
)

/** [repositories] is null while loading; [lastCheckForUpdate] is a ready-to-show relative time. */
data class RepositoryModel(
    val repositories: List<RepositoryItem>?,
    val showListInfo: Boolean,
    val lastCheckForUpdate: String,
    val networkState: NetworkState,
)

/**
 * The list reads its state and reports user actions through this interface, so Repositories does
 * not depend on the view model itself.
 */
interface RepositoryInfo {
    val model: RepositoryModel
    val currentRepositoryId: Long?
    fun onRepositorySelected(repositoryItem: RepositoryItem)
    fun onRepositoryEnabled(repoId: Long, enabled: Boolean)
    fun onAddRepo()
    fun onListInfoSeen()
}

@Composable
fun RepositoriesRoute(onBack: () -> Unit, onNav: (NavigationKey) -> Unit) {
    val viewModel = viewModel<RepositoriesViewModel>()
    val repoModel by viewModel.model.collectAsStateWithLifecycle()
    // Only the id is kept, so it survives configuration changes and is matched against each new
    // model.
    var selected by rememberSaveable { mutableStateOf<Long?>(null) }
    // Rebuilt on each recomposition, so it always carries the latest model and selection.
    val info = object : RepositoryInfo {
        override val model = repoModel
        override val currentRepositoryId = selected
        override fun onRepositorySelected(repositoryItem: RepositoryItem) {
            selected = repositoryItem.repoId
        }
        override fun onRepositoryEnabled(repoId: Long, enabled: Boolean) =
            viewModel.setRepositoryEnabled(repoId, enabled)
        override fun onAddRepo() = onNav(NavigationKey.AddRepo())
        override fun onListInfoSeen() = viewModel.onListInfoSeen()
    }
    val showApps = { name: String, id: Long -> onNav(NavigationKey.AppList(AppListType.Repository(id, name))) }
    // a selected repository that got deleted falls back to the list
    val current = selected?.takeIf { id -> repoModel.repositories?.any { it.repoId == id } != false }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // At 900dp the list and the details each take half the width; at 600dp only one of them
        // shows.
        if (maxWidth >= 840.dp) {
            Row(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) { Repositories(info, true, onBack) }
                VerticalDivider()
                Box(Modifier.weight(1f)) {
                    // The right pane shows a placeholder until a repository is picked. Going back
                    // from the details only clears the selection.
                    if (current == null) NoRepoSelected()
                    else RepoDetailsRoute(current, onBack = { selected = null }, onShowApps = showApps)
                }
            }
        } else if (current != null) {
            // On narrow windows, back returns from the details to the list instead of leaving the
            // screen.
            BackHandler { selected = null }
            RepoDetailsRoute(current, onBack = { selected = null }, onShowApps = showApps)
        } else {
            Repositories(info, true, onBack)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Repositories(info: RepositoryInfo, showBackButton: Boolean, onBackClicked: () -> Unit) {
    // Plain remember, so a pending disable confirmation is dropped on a configuration change.
    var toDisable by remember { mutableStateOf<RepositoryItem?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { repositoriesTitle() },
                navigationIcon = {
                    if (showBackButton) IconButton(onClick = onBackClicked) { backIcon() }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = info::onAddRepo) { addRepoIcon() }
        },
    ) { padding ->
        val repos = info.model.repositories
        if (repos == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            // Nothing else is drawn until the first list arrives.
            return@Scaffold
        }
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The offline banner heads the list when the network state reports no connection.
            if (!info.model.networkState.isOnline) item {
                Text(
                    stringResource(R.string.banner_no_internet),
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(16.dp),
                )
            }
            // The info card stays until its button calls onListInfoSeen and the model stops asking
            // for it.
            if (info.model.showListInfo) item {
                Card(Modifier.fillMaxWidth().padding(16.dp)) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.repo_list_info_title), style = MaterialTheme.typography.titleMedium)
                        Text(stringResource(R.string.repo_list_info_text))
                        TextButton(onClick = info::onListInfoSeen, modifier = Modifier.align(Alignment.End)) {
                            Text(stringResource(R.string.got_it))
                        }
                    }
                }
            }
            item {
                Text(
                    stringResource(R.string.repo_last_update_check, info.model.lastCheckForUpdate),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
            // Keyed by repository id, so rows keep their identity when the list changes. Turning a
            // switch on enables the repository at once. Turning it off only stores the row for the
            // confirmation dialog, and the switch keeps showing repo.enabled until the model
            // changes.
            items(repos, key = { it.repoId }) { repo ->
                RepositoryRow(repo, repo.repoId == info.currentRepositoryId,
                    onClick = { info.onRepositorySelected(repo) },
                    onEnabled = { enabled ->
                        if (enabled) info.onRepositoryEnabled(repo.repoId, true) else toDisable = repo
                    })
            }
        }
    }
    // Confirming disables the stored repository and closes the dialog; dismissing closes it with
    // no change.
    toDisable?.let { repo ->
        RepoDisableDialog(
            onConfirm = { info.onRepositoryEnabled(repo.repoId, false); toDisable = null },
            onDismiss = { toDisable = null },
        )
    }
}

@Composable
private fun RepositoryRow(repo: RepositoryItem, isSelected: Boolean, onClick: () -> Unit, onEnabled: (Boolean) -> Unit) {
    ListItem(
        leadingContent = { Icon(Icons.Default.Storage, contentDescription = null) },
        headlineContent = { Text(repo.name) },
        supportingContent = {
            Column {
                Text(repo.address, style = MaterialTheme.typography.bodySmall)
                // Repositories whose updates failed get an error-coloured line under their
                // address.
                if (repo.errorCount > 0) {
                    Text(stringResource(R.string.repo_has_update_error), color = MaterialTheme.colorScheme.error)
                }
            }
        },
        trailingContent = { Switch(checked = repo.enabled, onCheckedChange = onEnabled) },
        colors = if (isSelected) {
            // The selected repository is tinted, which matters in the two-pane layout where the
            // list stays visible.
            ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
        } else {
            ListItemDefaults.colors()
        },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** Asks before disabling a repository: its apps leave the lists until it is enabled again. */
@Composable
fun RepoDisableDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.repo_disable_dialog_title)) },
        text = { Text(stringResource(R.string.repo_disable_dialog_text)) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.repo_disable_warning_button)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/**
 * Placeholder for the details pane when no repository is selected.
 */
@Composable
fun NoRepoSelected() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.Storage, contentDescription = null, tint = MaterialTheme.colorScheme.outline)
            Text(stringResource(R.string.repo_details_info_text), color = MaterialTheme.colorScheme.outline)
        }
    }
}
