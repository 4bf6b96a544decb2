package org.evvero.ui.lists

import org.evvero.database.App
import org.evvero.database.Repository
import org.evvero.index.RepoManager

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

fun App.iconModel(repo: Repository?, repoManager: RepoManager): Any? {
    val path = icon
    return if (repo == null || path.isNullOrEmpty()) null else repoManager.downloadRequest(repo, path)
}

fun App.toAppListItem(
    repo: Repository?,
    repoManager: RepoManager,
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
    iconModel = iconModel(repo, repoManager),
    categories = categories,
    antiFeatures = antiFeatures,
)
