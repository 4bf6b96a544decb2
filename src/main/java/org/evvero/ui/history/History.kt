/*
 * Shows the install history screen. HistoryRoute gets the HistoryViewModel, collects its model and
 * wires the switch and delete-all to it. History draws a top bar with back and a conditional
 * delete action, the enable switch, and then one of four bodies chosen by enabled state and items.
 * Delete-all goes through a confirmation dialog whose flag survives recreation, and HistoryRow
 * formats each event with icon, action, version and relative time.
 */
package org.evvero.ui.history

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import org.evvero.R
import org.evvero.history.HistoryEvent

/** The history destination: gets its ViewModel and shows [History]. */
@Composable
fun HistoryRoute(onBack: () -> Unit) {
    val viewModel = viewModel<HistoryViewModel>()
    val model by viewModel.model.collectAsStateWithLifecycle()
    // The ViewModel's methods are passed directly as callbacks, so History itself holds no
    // ViewModel reference.
    History(model.items, model.enabled, viewModel::setEnabled, viewModel::deleteAll, onBack)
}

/**
 * The install history: events newest first, the on/off switch, and delete all. [items] null means
 * loading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun History(
    items: List<HistoryItem>?,
    enabled: Boolean,
    onEnabledChanged: (Boolean) -> Unit,
    onDeleteAll: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // rememberSaveable keeps the dialog open across configuration changes.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletons.titleText,
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    if (enabled && !items.isNullOrEmpty()) {
                        // Delete-all is offered only while history is enabled and there is at
                        // least one item; null (loading) hides it.
                        IconButton(onClick = { showDeleteDialog = true }) {
                            Icon(Icons.Default.Delete, stringResource(R.string.install_history_delete_ally))
                        }
                    }
                },
            )
        },
    ) { paddingValues ->
        Column(Modifier.padding(paddingValues).fillMaxSize()) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.install_history_switch)) },
                trailingContent = { Switch(checked = enabled, onCheckedChange = onEnabledChanged) },
            )
            HorizontalDivider()
            // Checked in order: disabled wins even when items exist, and null is tested before
            // isEmpty, which also smart-casts items for the branches below.
            when {
                !enabled -> StateText(stringResource(R.string.install_history_disabled_state))
                // A null list means the items are still loading, so a centred spinner fills the
                // space.
                items == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                items.isEmpty() -> StateText(stringResource(R.string.install_history_empty_state))
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are not keyed, so they are identified by position.
                    items(items) { HistoryRow(it) }
                }
            }
        }
    }
    // Confirm clears the flag before calling onDeleteAll; dismiss and cancel only clear it.
    if (showDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            text = ComposableSingletons.deleteDialogText,
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        onDeleteAll()
                    },
                    content = ComposableSingletons.deleteButtonText,
                )
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }, content = ComposableSingletons.cancelButtonText)
            },
        )
    }
}

/**
 * Centred, padded message that fills the remaining space, used for the disabled and empty states.
 */
@Composable
private fun StateText(text: String) {
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
    }
}

@Composable
private fun HistoryRow(item: HistoryItem) {
    val event = item.event
    // Each of the three event types maps to a menu action label, and the when has no else branch,
    // so a new type needs its own branch here.
    val action = stringResource(
        when (event.type) {
            HistoryEvent.Type.Install -> R.string.menu_install
            HistoryEvent.Type.Update -> R.string.menu_upgrade
            HistoryEvent.Type.Uninstall -> R.string.menu_uninstall
        },
    )
    // Rounded to minutes, so an event 90 seconds old reads as one minute ago.
    val time = DateUtils.getRelativeTimeSpanString(
        event.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
    ).toString()
    // The same Android vector is shown while the icon loads and when it fails.
    val fallback = rememberVectorPainter(Icons.Default.Android)
    ListItem(
        leadingContent = {
            AsyncImage(
                model = item.iconModel,
                contentDescription = null,
                placeholder = fallback,
                error = fallback,
                modifier = Modifier.size(40.dp),
            )
        },
        headlineContent = { Text(event.name) },
        supportingContent = {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // A missing version name is dropped, giving just the action, for example "Install"
                // instead of "Install 1.2".
                Text(listOfNotNull(action, event.versionName).joinToString(" "))
                // The time is pushed to the row's far end by SpaceBetween.
                Text(time)
            }
        },
    )
}
