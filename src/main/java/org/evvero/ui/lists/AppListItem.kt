/*
 * Describes one row of an app list and converts a database App into one. toAppListItem copies the
 * app's fields, takes the installed and compatible flags from its caller and passes the possibly
 * null repository to iconRequest to build the icon model.
 */
package org.evvero.ui.lists

import org.evvero.database.App
import org.evvero.database.Repository
import org.evvero.updates.iconRequest

/** One app in a list; [iconModel] is a DownloadRequest for coil, null when there is no icon. */
data class AppListItem(
    val repoId: Long,
    val packageName: String,
    val name: String,
    val summary: String,
    val lastUpdated: Long,
    val isInstalled: Boolean = false,
    val isCompatible: Boolean = true,
    val iconModel: Any? = null,
    val categories: List<String> = emptyList(),
    val antiFeatures: List<String> = emptyList(),
)

fun App.toAppListItem(
    repo: Repository?,
    isInstalled: Boolean,
    isCompatible: Boolean = true,
) = AppListItem(
    repoId = repoId,
    packageName = packageName,
    name = name,
    summary = summary,
    lastUpdated = lastUpdated,
    isInstalled = isInstalled,
    isCompatible = isCompatible,
    iconModel = iconRequest(repo),
    categories = categories,
    antiFeatures = antiFeatures,
)
