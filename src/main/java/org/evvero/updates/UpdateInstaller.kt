/*
 * A singleton that installs a list of updates one at a time through AppInstallManager and reports
 * whether all of them ended installed; UpdatesManager uses it for both single and bulk updates.
 */
package org.evvero.updates

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import org.evvero.database.FDroidDatabase
import org.evvero.index.RepoManager
import org.evvero.install.AppInstallManager
import org.evvero.install.InstallState

/** Installs updates, one after the other, through [AppInstallManager]. */
@Singleton
class UpdateInstaller @Inject constructor(
    @Suppress("unused") private val context: Context,
    val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val appInstallManager: AppInstallManager,
    @Suppress("unused") private val coroutineScope: CoroutineScope,
) {
    /** Installs [items]; true when every one of them got installed. */
    suspend fun installUpdates(items: List<AppUpdateItem>): Boolean {
        var allInstalled = true
        for (item in items) {
            // The current repository and app rows are looked up first; the copies stored in the
            // item are used only when a lookup returns null.
            val repo = repoManager.getRepository(item.update.repoId) ?: item.repo
            val app = db.getApp(item.packageName) ?: item.app
            val state = appInstallManager.install(app, item.update, repo, item.iconModel)
            // A failed item does not stop the loop: the remaining items still install and only the
            // result turns false. An empty list returns true.
            if (state !is InstallState.Installed) allInstalled = false
        }
        return allInstalled
    }}
