/*
 * Shows one repository's details and the actions on it. RepoDetailsRoute gets a ViewModel created
 * for the given repoId, wraps its latest model and its calls in a RepoDetailsInfo object, and
 * hands that to RepoDetails. RepoDetails draws the header, an enable switch, update times with an
 * update-now button, the last error, the fingerprint and the mirrors. Delete and disable each go
 * through a confirmation dialog held in local state before the ViewModel is called, while enabling
 * needs none. Confirming a delete also navigates back at once.
 */
package org.evvero.ui.repositories.details

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.evvero.R
import org.evvero.ui.utils.assistedViewModel
import org.evvero.ui.repositories.RepoDisableDialog

/**
 * [onShowApps] gets the repository's name and id, for a list of its apps.
 */
@Composable
fun RepoDetailsRoute(repoId: Long, onBack: () -> Unit, onShowApps: (String, Long) -> Unit = { _, _ -> }) {
    // The key string and the factory call both carry repoId, so each repository id gets its own
    // instance.
    val viewModel = assistedViewModel<RepoDetailsViewModel, RepoDetailsViewModel.Factory>("repo-details-$repoId") { it.create(repoId) }
    val detailsModel by viewModel.model.collectAsStateWithLifecycle()
    // A new object on each recomposition, pairing the latest model with callbacks into the
    // ViewModel.
    val info = object : RepoDetailsInfo {
        override val model = detailsModel
        override fun onEnabled(enabled: Boolean) = viewModel.setEnabled(enabled)
        // Starts the removal and then leaves without waiting for it. The confirmation dialog has
        // already run in RepoDetails by the time this is called.
        override fun onDelete() {
            viewModel.deleteRepository()
            onBack()
        }
        override fun onUpdateNow() = viewModel.updateNow()
    }
    RepoDetails(info, onShowApps, onBack)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RepoDetails(info: RepoDetailsInfo, onShowAppsClicked: (String, Long) -> Unit, onBackClicked: () -> Unit) {
    // Plain remember, so an open menu or dialog is not kept across a configuration change.
    var showMenu by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmDisable by remember { mutableStateOf(false) }
    // While repo is null, only the top bar is drawn.
    val repo = info.model.repo
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.repo_details)) },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    IconButton(onClick = { showMenu = true }) {
                        Icon(Icons.Default.MoreVert, stringResource(R.string.menu_overflow_description))
                    }
                    DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                        DropdownMenuItem(
                            text = ComposableSingletonsRepoDetails.deleteText,
                            leadingIcon = ComposableSingletonsRepoDetails.deleteIcon,
                            onClick = { showMenu = false; confirmDelete = true },
                        )
                    }
                },
            )
        },
    ) { padding ->
        if (repo == null) return@Scaffold
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A missing app count shows as 0, which disables the apps button in the header. No
            // archive repository is passed.
            RepoDetailsHeader(repo, info.model.numberApps ?: 0, null, onShowAppsClicked)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.repo_view_repo), Modifier.weight(1f))
                // Turning the switch on applies at once. Turning it off only opens the
                // confirmation dialog, and the switch keeps showing the model's value until the
                // model changes.
                Switch(checked = repo.enabled, onCheckedChange = {
                    if (it) info.onEnabled(true) else confirmDisable = true
                })
            }
            if (repo.description.isNotBlank()) Text(repo.description)
            HorizontalDivider()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.repo_last_update_upstream, formatTime(repo.timestamp)))
                    Text(stringResource(R.string.repo_last_downloaded, formatTime(repo.lastUpdated)))
                }
                if (info.model.isUpdating) {
                    CircularProgressIndicator()
                } else {
                    // Update is offered only for an enabled repository while online. While an
                    // update runs, a spinner takes the button's place.
                    Button(onClick = info::onUpdateNow, enabled = repo.enabled && info.model.networkState.isOnline) {
                        Text(stringResource(R.string.repo_force_update))
                    }
                }
            }
            (info.model.updateError ?: repo.lastError?.takeIf { repo.errorCount > 0 })?.let {
                Text(stringResource(R.string.repo_has_update_error_intro), color = MaterialTheme.colorScheme.error)
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            HorizontalDivider()
            Text(stringResource(R.string.repo_fingerprint), style = MaterialTheme.typography.titleSmall)
            SelectionContainer {
                // The fingerprint is shown upper-cased and split into byte pairs, so "ab12cd"
                // becomes "AB 12 CD", with "-" when there is none.
                Text(
                    repo.fingerprint?.uppercase()?.chunked(2)?.joinToString(" ") ?: "-",
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (repo.mirrors.isNotEmpty()) {
                HorizontalDivider()
                Text(stringResource(R.string.repo_official_mirrors), style = MaterialTheme.typography.titleSmall)
                repo.mirrors.forEach { SelectionContainer { Text(it, Modifier.fillMaxWidth()) } }
            }
        }
    }
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text(stringResource(R.string.repo_confirm_delete_title)) },
            text = { Text(stringResource(R.string.repo_confirm_delete_body)) },
            confirmButton = {
                TextButton(onClick = { confirmDelete = false; info.onDelete() }) {
                    Text(stringResource(R.string.delete))
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
    if (confirmDisable) {
        // Disabling reaches the ViewModel only through onConfirm.
        RepoDisableDialog(
            onConfirm = { confirmDisable = false; info.onEnabled(false) },
            onDismiss = { confirmDisable = false },
        )
    }
}

/**
 * Composable because stringResource needs the composition. A null or non-positive time, such as
 * 0L, shows the never text, and any other time gets minute-resolution relative text.
 */
@Composable
private fun formatTime(time: Long?): String = if (time == null || time <= 0L) {
    stringResource(R.string.repositories_last_update_never)
} else {
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
