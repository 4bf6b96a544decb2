/*
 * Shows a warning card for an app's anti-features that starts collapsed and toggles on any tap on
 * the card. Collapsed, only the title row and a chevron show. Expanded, an explanatory text slides
 * in, followed by each anti-feature's name and its reason where the repository gave one.
 */
package org.evvero.ui.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R

/** A warning card listing the app's anti-features; tap to show each one's reason. */
@Composable
fun AntiFeatures(antiFeatures: List<AntiFeatureItem>, modifier: Modifier = Modifier) {
    // rememberSaveable keeps the open or closed state across configuration changes such as
    // rotation.
    var expanded by rememberSaveable { mutableStateOf(false) }
    Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable { expanded = !expanded },
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(Icons.Filled.Warning, null)
                // A weight of 1 lets the title take the remaining width, which pushes the chevron
                // to the row's end.
                Text(
                    stringResource(R.string.app_details_anti_features_title),
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f),
                )
                // The chevron's description switches with the state, so screen readers announce
                // what a tap will do.
                Icon(
                    if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                    stringResource(if (expanded) R.string.collapse else R.string.expand),
                )
            }
            AnimatedVisibility(expanded) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.app_details_anti_features_text))
                    antiFeatures.forEach { af ->
                        Column {
                            Text(af.name, style = MaterialTheme.typography.titleSmall)
                            // A reason is shown only when it is non-null and not blank; otherwise
                            // only the name appears.
                            af.reason?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        }
                    }
                }
            }
        }
    }
}
