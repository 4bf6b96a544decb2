package org.evvero.updates

import android.content.pm.PackageInfo
import android.os.Build.VERSION.SDK_INT
import java.security.MessageDigest
import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.Repository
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
    val packageName: String get() = app.packageName
    val name: String get() = app.name
}

/** Why an installed app cannot be updated. */
enum class AppIssue { NoCompatibleSigner, NoCompatibleVersion, NotAvailable }

data class AppWithIssue(
    val packageName: String,
    val name: String,
    val installedVersionName: String,
    val issue: AppIssue,
    val iconModel: Any?,
)

/** The download request of the app's icon in [repo], as an image model for coil. */
fun App.iconRequest(repo: Repository?): DownloadRequest? {
    val path = icon ?: return null
    repo ?: return null
    return DownloadRequest(path = path, mirrors = listOf(repo.address) + repo.mirrors)
}

/** Lower-case hex SHA-256 of each signing certificate of an installed package. */
fun PackageInfo.signerSha256(): Set<String> {
    @Suppress("DEPRECATION")
    val signatures = if (SDK_INT >= 28) {
        signingInfo?.let { if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory }
    } else {
        this.signatures
    } ?: return emptySet()
    val digest = MessageDigest.getInstance("SHA-256")
    return signatures.map { sig -> digest.digest(sig.toByteArray()).joinToString("") { "%02x".format(it) } }.toSet()
}
