package org.evvero.database

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import org.evvero.CompatibilityChecker
import org.evvero.UpdateChecker
import org.evvero.versionCodeCompat

/** An installed app with a newer suggested version in the database. */
data class UpdatableApp(
    val app: App,
    val installedVersionCode: Long,
    val installedVersionName: String?,
    val update: AppVersion,
) {
    val packageName: String get() = app.packageName
}

/** Update checks over the database for installed (or archived) packages. */
class DbUpdateChecker(
    private val context: Context,
    private val db: FDroidDatabase,
    private val updateChecker: UpdateChecker,
    @Suppress("unused") private val compatibilityChecker: CompatibilityChecker,
) {
    /** The version to install for [packageName]: matching the installed signer if installed (also when archived). */
    fun getSuggestedVersion(packageName: String, preferredRepoId: Long? = null): AppVersion? {
        val info = getPackageInfo(context, packageName)
        val versions = db.getVersions(packageName).let { all ->
            all.filter { it.repoId == preferredRepoId }.ifEmpty { all }
        }
        return updateChecker.getSuggestedVersion(versions, info)
    }

    /** Updates for all installed packages known to the database, minus [ignore]d packages. */
    fun getUpdatableApps(preferredRepos: Map<String, Long> = emptyMap(), ignore: Set<String> = emptySet()): List<UpdatableApp> =
        installedPackages(context).mapNotNull { info ->
            if (info.packageName in ignore) return@mapNotNull null
            val app = db.getApp(info.packageName, preferredRepos[info.packageName]) ?: return@mapNotNull null
            val update = updateChecker.getUpdate(db.getVersions(info.packageName, app.repoId), info)
                ?: return@mapNotNull null
            UpdatableApp(app, info.versionCodeCompat(), info.versionName, update)
        }

    companion object {
        @Suppress("DEPRECATION")
        private val FLAGS = PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES

        fun getPackageInfo(context: Context, packageName: String): PackageInfo? = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, FLAGS)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }

        @Suppress("DEPRECATION")
        fun installedPackages(context: Context): List<PackageInfo> =
            context.packageManager.getInstalledPackages(FLAGS)
    }
}
