/*
 * Turns the system's unarchive request into a reinstall. UnarchiveReceiver takes the package name
 * from the broadcast and enqueues one UnarchiveWorker per package. The worker looks up, in order,
 * the app, its suggested version and that version's repository, then installs through
 * AppInstallManager. Any missing piece ends the work as a failure without a retry.
 */
package org.evvero.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build.VERSION.SDK_INT
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import mu.KotlinLogging
import org.evvero.database.DbUpdateChecker
import org.evvero.database.FDroidDatabase
import org.evvero.index.RepoManager

/** Reinstalls an app that the system archived, when the system asks us to unarchive it. */
@HiltWorker
class UnarchiveWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val dbUpdateChecker: DbUpdateChecker,
    private val appInstallManager: AppInstallManager,
) : CoroutineWorker(appContext, workerParams) {
    private val log = KotlinLogging.logger {}

    override suspend fun doWork(): Result {
        // A request without a package name fails at once.
        val packageName = inputData.getString(KEY_PACKAGE_NAME) ?: return Result.failure()
        val app = db.getApp(packageName) ?: return Result.failure().also {
            log.warn { "$packageName is in no enabled repository, cannot unarchive" }
        }
        // No suggested version means there is nothing to install, so the work fails.
        val version = dbUpdateChecker.getSuggestedVersion(packageName, app.repoId) ?: return Result.failure()
        // The repository is looked up by the version's repoId, not by the app's.
        val repo = repoManager.getRepository(version.repoId) ?: return Result.failure()
        val state = appInstallManager.install(app, version, repo, null)
        // Only Installed counts as success. An Error or any other state fails the work.
        return if (state is InstallState.Installed) Result.success() else Result.failure()
    }

    companion object {
        const val KEY_PACKAGE_NAME = "packageName"

        fun enqueue(context: Context, packageName: String) {
            val request = OneTimeWorkRequestBuilder<UnarchiveWorker>()
                .setInputData(workDataOf(KEY_PACKAGE_NAME to packageName))
                .build()
            // The work is unique per package with KEEP. While an unarchive of a package is pending
            // or running, a second request for the same package is dropped.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("unarchive_$packageName", ExistingWorkPolicy.KEEP, request)
        }
    }
}

/** Gets the system's request (Intent.ACTION_UNARCHIVE_PACKAGE, API 35) to unarchive one of our apps. */
class UnarchiveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The API level is checked first, so on older versions nothing is read from the intent.
        if (SDK_INT < 35 || intent.action != Intent.ACTION_UNARCHIVE_PACKAGE) return
        val packageName = intent.getStringExtra(PackageInstaller.EXTRA_UNARCHIVE_PACKAGE_NAME) ?: return
        UnarchiveWorker.enqueue(context, packageName)
    }
}
