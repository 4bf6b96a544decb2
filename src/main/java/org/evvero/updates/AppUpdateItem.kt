package org.evvero.updates

import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.Repository
import org.evvero.index.downloadRequest
import org.evvero.download.DownloadRequest

/** An installed app with a newer suggested version ([update]) it can be updated to. */
data class AppUpdateItem(
    val app: App,
    val repo: Repository,
    val update: AppVersion,
    val installedVersionName: String,
    val installedVersionCode: Long,
    val iconModel: Any?,
) {
    /**
     * Read through from app, so they can never disagree with it.
     */
    val packageName: String get() = app.packageName
    val name: String get() = app.name
}

/** Why an installed app cannot be updated. */
enum class AppIssue { NoCompatibleSigner, NoCompatibleVersion, NotAvailable }

/**
 * installedVersionName is an empty string when the installed package reports no version name.
 */
data class AppWithIssue(
    val packageName: String,
    val name: String,
    val installedVersionName: String,
    val issue: AppIssue,
    val iconModel: Any?,
)

/** The download request of the app's icon in [repo], as an image model for coil. */
fun App.iconRequest(repo: Repository?): DownloadRequest? = icon?.let { repo?.downloadRequest(it) }

