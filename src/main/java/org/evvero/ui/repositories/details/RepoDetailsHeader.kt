/*
 * Draws the top block of the repository details: the icon loaded relative to the repository
 * address, the name and address, a button for the repository's apps, and a line naming the archive
 * repository when one is given. One vector painter serves as placeholder, error image and
 * fallback, so the icon slot never stays empty.
 */
package org.evvero.ui.repositories.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import org.evvero.R
import org.evvero.database.Repository

/** Icon, name, address and app count of [repo]; [archiveRepo] is its archive part, if known. */
@Composable
fun RepoDetailsHeader(
    repo: Repository,
    numberOfApps: Int,
    archiveRepo: Repository?,
    onShowAppsClicked: (String, Long) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            val fallback = rememberVectorPainter(Icons.Default.Storage)
            AsyncImage(
                model = repo.icon?.let { repo.address.trimEnd('/') + "/" + it.trimStart('/') },
                contentDescription = null,
                placeholder = fallback,
                error = fallback,
                fallback = fallback,
                modifier = Modifier.size(48.dp),
            )
            Column {
                Text(repo.name, style = MaterialTheme.typography.titleLarge)
                Text(repo.address, style = MaterialTheme.typography.bodySmall)
            }
        }
        // Disabled when the count is zero. Passes the name and id to the caller, matching
        // onShowApps in the route.
        OutlinedButton(onClick = { onShowAppsClicked(repo.name, repo.repoId) }, enabled = numberOfApps > 0) {
            Text(pluralStringResource(R.plurals.repo_num_apps_text, numberOfApps, numberOfApps))
        }
        if (archiveRepo != null) {
            Text(
                stringResource(R.string.repo_archive_toggle_description) + ": " + archiveRepo.address,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
