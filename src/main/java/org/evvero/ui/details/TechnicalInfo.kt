/*
 * Shows an app's technical details as labelled rows inside one selectable block, so their text can
 * be selected and copied. The version-dependent rows come from the suggested version, or from the
 * first entry of the version list when there is no suggested version. When neither exists, all of
 * those rows are left out. Each row is an InfoRow, with the label above the value.
 */
package org.evvero.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R

/** Package name, installed and suggested versions, SDK levels, signer and permissions. */
@Composable
fun TechnicalInfo(app: AppDetailsItem, modifier: Modifier = Modifier) {
    // With no suggested version and an empty version list, this is null and only the package,
    // license and installed rows can appear.
    val suggested = app.suggestedVersion ?: app.versions.firstOrNull()?.version
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(R.string.technical_info), style = MaterialTheme.typography.titleMedium)
        // The title stays outside the selection area, so a copy takes only the values and their
        // labels.
        SelectionContainer {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                InfoRow(stringResource(R.string.package_name), app.packageName)
                // The license row is shown only when app.app is present and has a license.
                app.app?.license?.let { InfoRow(stringResource(R.string.menu_license), it) }
                // A missing installed name still keeps the code, so the result is " (42)" with a
                // leading space for code 42.
                if (app.installedVersionCode != null) {
                    InfoRow(
                        stringResource(R.string.installed_version),
                        "${app.installedVersionName ?: ""} (${app.installedVersionCode})",
                    )
                }
                if (suggested != null) {
                    InfoRow(stringResource(R.string.app_suggested), "${suggested.versionName} (${suggested.versionCode})")
                    // Min and target SDK are always listed; max is added only when set. For
                    // example, three entries become "min, target, max" joined by commas.
                    InfoRow(
                        stringResource(R.string.sdk_versions_colon),
                        listOfNotNull(
                            stringResource(R.string.sdk_min_version, suggested.minSdk),
                            stringResource(R.string.sdk_target_version, suggested.targetSdk),
                            suggested.maxSdk?.let { stringResource(R.string.sdk_max_version, it) },
                        ).joinToString(", "),
                    )
                    // Only the first signer is shown; a version with no signers gets no row.
                    suggested.signers.firstOrNull()?.let { InfoRow(stringResource(R.string.signer_colon), it) }
                    if (suggested.nativecode.isNotEmpty()) {
                        InfoRow(stringResource(R.string.architectures_colon), suggested.nativecode.joinToString(", "))
                    }
                    if (suggested.permissions.isNotEmpty()) {
                        // Each permission is its own small text line, with no label row above the
                        // list.
                        suggested.permissions.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
    }
}

/**
 * Puts the label in a small style above its value in body style.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
