/*
 * Lists every entry of app.versions, each as a tappable block with its name and code, installed
 * and suggested chips, relative add date, size and any incompatibility reasons. A tap only sets
 * the confirm state. A dialog is shown while that state is non-null, and only its install button
 * passes the version to onVersionSelected. So picking a version always takes two steps: tap, then
 * confirm.
 */
package org.evvero.ui.details

import android.text.format.DateUtils
import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.database.AppVersion

/**
 * All versions of the app from the selected repository, newest first, with the installed and
 * suggested ones labelled and incompatible ones saying why. A compatible version that is not
 * installed can be picked for installing, after a confirmation.
 */
@Composable
fun Versions(app: AppDetailsItem, onVersionSelected: (AppVersion) -> Unit, modifier: Modifier = Modifier) {
    // Needed by Formatter.formatShortFileSize to format the size in the device's locale.
    val context = LocalContext.current
    // The version waiting for confirmation; null means the dialog is hidden. It is held with
    // remember only, not rememberSaveable.
    var confirm by remember { mutableStateOf<AppVersion?>(null) }
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.versions), style = MaterialTheme.typography.titleMedium)
        app.versions.forEach { item ->
            val v = item.version
            // Incompatible or already-installed versions get a disabled clickable, so tapping them
            // does nothing.
            val selectable = item.incompatibleReasons.isEmpty() && !item.isInstalled
            Column(
                Modifier.fillMaxWidth()
                    .clickable(enabled = selectable) { confirm = v }
                    .padding(vertical = 4.dp),
            ) {
                // The name takes the remaining width through weight(1f), so the chips stay at the
                // right edge.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        stringResource(R.string.version) + " ${v.versionName} (${v.versionCode})",
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.weight(1f),
                    )
                    // Both chips can appear on the same version when the installed one is also the
                    // suggested one.
                    if (item.isInstalled) Label(stringResource(R.string.app_installed))
                    if (item.isSuggested) Label(stringResource(R.string.app_suggested))
                }
                // v.added is read as epoch milliseconds and rounded to whole days, so something
                // added 50 hours ago reads as about two days ago.
                val added = DateUtils.getRelativeTimeSpanString(v.added, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
                Text(
                    stringResource(R.string.added_x_ago, added) + " · " + Formatter.formatShortFileSize(context, v.size),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Several reasons are joined with "; " after the localized incompatible label, in
                // the error colour.
                if (item.incompatibleReasons.isNotEmpty()) {
                    Text(
                        stringResource(R.string.app_incompatible) + ": " + item.incompatibleReasons.joinToString("; "),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
    }
    // Placed after the Column, so the dialog overlays the list. Dismissing or cancelling only
    // clears confirm. Install clears it first and then calls onVersionSelected, so the dialog is
    // gone when the callback runs.
    confirm?.let { v ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { Text(app.app?.name ?: app.packageName) },
            text = { Text(stringResource(R.string.version) + " ${v.versionName} (${v.versionCode})") },
            confirmButton = {
                TextButton(onClick = {
                    confirm = null
                    onVersionSelected(v)
                }) { Text(stringResource(R.string.menu_install)) }
            },
            dismissButton = { TextButton(onClick = { confirm = null }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/**
 * A small chip on the secondary container colour, used for the installed and suggested tags.
 */
@Composable
private fun Label(text: String) {
    Surface(color = MaterialTheme.colorScheme.secondaryContainer, shape = MaterialTheme.shapes.small) {
        Text(text, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(4.dp))
    }
}
