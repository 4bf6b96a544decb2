/*
 * Sorts each installed package into an update, a signer issue or nothing, reading apps and
 * versions from FDroidDatabase and leaving signer matching and the newer-version choice to
 * UpdateChecker.
 */
package org.evvero.database

import android.content.Context
import android.content.pm.PackageInfo
import org.evvero.CompatibilityChecker
import org.evvero.UpdateChecker
import org.evvero.versionCodeCompat

sealed interface AppIssue {
    /** No version in any enabled repository is signed by the installed app's key. */
    data object NoCompatibleSigner : AppIssue
}

data class AppWithIssue(val packageInfo: PackageInfo, val app: App, val issue: AppIssue)

/**
 * updates is sorted by lower-cased app name, while issues keep the order of the installed map.
 */
data class AppCheckResult(val updates: List<UpdatableApp>, val issues: List<AppWithIssue>)

/** Checks the installed apps against the database: updates, and apps with issues. */
class DbAppChecker(
    @Suppress("unused") private val context: Context,
    private val db: FDroidDatabase,
    private val updateChecker: UpdateChecker,
    @Suppress("unused") private val compatibilityChecker: CompatibilityChecker,
) {
    /** [installed]: packageName -> PackageInfo (with signing info); [ignoreVersion]: package -> ignored versionCode (and older). */
    fun getApps(
        installed: Map<String, PackageInfo>,
        preferredRepos: Map<String, Long> = emptyMap(),
        ignoreUpdates: Set<String> = emptySet(),
        ignoreVersion: Map<String, Long> = emptyMap(),
    ): AppCheckResult {
        val updates = mutableListOf<UpdatableApp>()
        val issues = mutableListOf<AppWithIssue>()
        installed.values.forEach { info ->
            val pkg = info.packageName
            val all = db.getVersions(pkg)
            // Packages with no version in an enabled repository are left out of both lists.
            if (all.isEmpty()) return@forEach
            val app = db.getApp(pkg, preferredRepos[pkg]) ?: return@forEach
            val signer = UpdateChecker.getSigner(info)
            // A version without signer data matches any signer, so this flags a package only when
            // every version lists signers and none of them is the installed one.
            if (signer != null && all.none { UpdateChecker.isSignedBy(it, signer) }) {
                issues += AppWithIssue(info, app, AppIssue.NoCompatibleSigner)
                return@forEach
            }
            // Versions are limited to the repository the chosen App came from, and getUpdate also
            // matches the installed signer when it is known, so null here means nothing newer
            // there.
            val update = updateChecker.getUpdate(all.filter { it.repoId == app.repoId }, info) ?: return@forEach
            // A missing ignoreVersion entry compares against Long.MIN_VALUE, so any update passes;
            // with 10 ignored, update 10 is dropped and update 11 is listed.
            if (pkg !in ignoreUpdates && update.versionCode > (ignoreVersion[pkg] ?: Long.MIN_VALUE)) {
                updates += UpdatableApp(app, info.versionCodeCompat(), info.versionName, update)
            }
        }
        return AppCheckResult(updates.sortedBy { it.app.name.lowercase() }, issues)
    }
}
