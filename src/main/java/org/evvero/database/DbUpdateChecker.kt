package org.evvero.database

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import org.evvero.CompatibilityChecker
import org.evvero.UpdateChecker

/** An installed app with a newer suggested version in the database. */
data class UpdatableApp(
    val app: App,
    val installedVersionCode: Long,
    val installedVersionName: String?,
    val update: AppVersion,
) {
    val packageName: String get() = app.packageName
}

/** Picks the version to install for an installed (or archived) package from the database. */
class DbUpdateChecker(
    private val context: Context,
    private val db: FDroidDatabase,
    private val updateChecker: UpdateChecker,
    @Suppress("unused") private val compatibilityChecker: CompatibilityChecker,
) {
    /** The version to install for [packageName]: matching the installed signer if installed (also when archived). */
    fun getSuggestedVersion(packageName: String, preferredRepoId: Long? = null): AppVersion? {
        // Null when the package isn't installed, and then versions from any signer qualify.
        val info = getPackageInfo(context, packageName)
        // Falls back to all enabled repositories when preferredRepoId is null or has no versions
        // of this package.
        val versions = db.getVersions(packageName).let { all ->
            all.filter { it.repoId == preferredRepoId }.ifEmpty { all }
        }
        return updateChecker.getSuggestedVersion(versions, info)
    }

    companion object {
        /**
         * Both flags are requested so getSigner finds signingInfo on API 28+ and signatures below
         * it.
         */
        @Suppress("DEPRECATION")
        private val FLAGS = PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES

        fun getPackageInfo(context: Context, packageName: String): PackageInfo? = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, FLAGS)
        } catch (_: PackageManager.NameNotFoundException) {
            // A package that isn't installed yields null instead of an exception.
            null
        }
    }
}
