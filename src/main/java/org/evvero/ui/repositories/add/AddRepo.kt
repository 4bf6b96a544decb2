/*
 * Screen for adding a repository. AddRepoRoute binds AddRepoViewModel's state and network state to
 * the stateless AddRepo layout. AddRepo keeps the typed address and fingerprint in saveable local
 * state and picks its lower part from the current AddRepoState. The flow runs from Idle with a
 * Next button, through Fetching, to a preview card whose Add button leads to Adding and then
 * Added, at which point the route navigates back. Errors show a message and a retry button, and
 * editing either field while an error shows calls onEdit, which the route wires to reset.
 */
package org.evvero.ui.repositories.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import org.evvero.R
import org.evvero.download.NetworkState

@Composable
fun AddRepoRoute(uri: String?, onBack: () -> Unit) {
    val viewModel = viewModel<AddRepoViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val networkState by viewModel.networkState.collectAsStateWithLifecycle()
    // Keyed on uri, so it reruns only when the link changes. The Idle check keeps a recomposition
    // from starting a second fetch while one is running or shown. The fingerprint field is null
    // here, so only a fingerprint in the link's query is used.
    LaunchedEffect(uri) {
        if (uri != null && viewModel.state.value == AddRepoState.Idle) viewModel.fetch(uri, null)
    }
    // Keyed on state, so the screen closes once the add finishes with Added. The dispose handler
    // below then sets the state back to Idle.
    LaunchedEffect(state) {
        if (state is AddRepoState.Added) onBack()
    }
    // the ViewModel outlives the screen: the next visit starts afresh
    DisposableEffect(viewModel) { onDispose(viewModel::reset) }
    // uri seeds the address field. reset serves as onEdit, so an edit after an error or Cancel on
    // the preview both return to Idle.
    AddRepo(state, networkState, uri ?: "", viewModel::fetch, viewModel::add, viewModel::reset, onBack)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddRepo(
    state: AddRepoState,
    networkState: NetworkState,
    initialAddress: String,
    onFetch: (address: String, fingerprint: String?) -> Unit,
    onAdd: () -> Unit,
    onEdit: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // rememberSaveable keeps typed text across configuration changes. initialAddress is read only
    // on the first composition, so a later different uri does not replace what is shown.
    var address by rememberSaveable { mutableStateOf(initialAddress) }
    var fingerprint by rememberSaveable { mutableStateOf("") }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.repo_add_new_title)) },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Default.ArrowBack, stringResource(R.string.back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The fields are locked while Fetching, Adding, Added or Preview is shown, so the text
            // cannot change under a preview.
            val editable = state is AddRepoState.Idle || state is AddRepoState.Error
            if (!networkState.isOnline) {
                Text(stringResource(R.string.banner_no_internet), color = MaterialTheme.colorScheme.error)
            }
            Text(stringResource(R.string.repo_intro))
            // Typing into either field while an error shows drops back to Idle, which replaces the
            // Try again button with Next.
            OutlinedTextField(
                value = address,
                onValueChange = { address = it; if (state is AddRepoState.Error) onEdit() },
                label = { Text(stringResource(R.string.repo_enter_url)) },
                singleLine = true,
                enabled = editable,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = fingerprint,
                onValueChange = { fingerprint = it; if (state is AddRepoState.Error) onEdit() },
                label = { Text(stringResource(R.string.repo_fingerprint)) },
                singleLine = true,
                enabled = editable,
                modifier = Modifier.fillMaxWidth(),
            )
            when (state) {
                // A blank fingerprint field becomes null, leaving only a fingerprint in the
                // address query. Next stays disabled until the address has a non-blank character.
                AddRepoState.Idle -> Button(
                    onClick = { onFetch(address, fingerprint.ifBlank { null }) },
                    enabled = address.isNotBlank(),
                    modifier = Modifier.align(Alignment.End),
                ) { Text(stringResource(R.string.next)) }
                AddRepoState.Fetching -> Progress(stringResource(R.string.repo_state_fetching))
                AddRepoState.Adding -> Progress(stringResource(R.string.repo_state_adding))
                is AddRepoState.Added -> Progress(stringResource(R.string.repo_state_adding))
                is AddRepoState.Error -> {
                    // message is a string resource id, and detail is the extra text such as an
                    // exception message, when there is one.
                    Text(stringResource(state.message), color = MaterialTheme.colorScheme.error)
                    state.detail?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    // Retry fetches again with the current field text.
                    Button(
                        onClick = { onFetch(address, fingerprint.ifBlank { null }) },
                        enabled = address.isNotBlank(),
                        modifier = Modifier.align(Alignment.End),
                    ) { Text(stringResource(R.string.try_again)) }
                }
                is AddRepoState.Preview -> {
                    val repo = state.preview.repo
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text(repo.name, style = MaterialTheme.typography.titleLarge)
                            Text(repo.address, style = MaterialTheme.typography.bodySmall)
                            if (repo.description.isNotBlank()) Text(repo.description)
                            // numApps both picks the plural form and fills its placeholder.
                            Text(pluralStringResource(R.plurals.repo_num_apps_text, state.preview.numApps, state.preview.numApps))
                        }
                    }
                    Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Cancel resets to Idle, unlocking the fields for another address.
                        TextButton(onClick = onEdit) { Text(stringResource(R.string.cancel)) }
                        Button(onClick = onAdd) { Text(stringResource(R.string.repo_add_add)) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Progress(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        CircularProgressIndicator()
        Text(text)
    }
}
