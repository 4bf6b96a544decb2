/*
 * install() starts doInstall as one async job per package in the injected scope, and a second call
 * while a job runs joins it. doInstall downloads the APK into the cache, hands it to
 * SessionInstallManager, and reports each step through setState. setState writes both the
 * package's own flow and the shared map that only holds non-idle packages. updateService starts or
 * stops the foreground service from that map. cancel() stops the downloader and the job, and
 * requestUninstall() watches for the package's removal before opening the system uninstall screen.
 */
package org.evvero.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import mu.KotlinLogging
import org.evvero.NotificationManager
import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.Repository
import org.evvero.download.Downloader
import org.evvero.download.DownloaderFactory
import org.evvero.history.HistoryEvent
import org.evvero.history.HistoryManager
import org.evvero.index.downloadRequest

/** Downloads and installs apps, keeps each app's [InstallState], and requests uninstalls. */
@Singleton
class AppInstallManager @Inject constructor(
    private val context: Context,
    private val downloaderFactory: DownloaderFactory,
    private val sessionInstallManager: SessionInstallManager,
    private val notificationManager: NotificationManager,
    private val historyManager: HistoryManager,
    private val iconResolver: InstallIconResolver,
    private val scope: CoroutineScope,
) {
    private val log = KotlinLogging.logger {}
    /**
     * Flows are created on first use and kept, so every getAppFlow caller for a package observes
     * the same flow.
     */
    private val appFlows = ConcurrentHashMap<String, MutableStateFlow<InstallState>>()
    /**
     * Holds the running install job per package, so repeated install calls can join it and
     * cancel() can stop it.
     */
    private val jobs = ConcurrentHashMap<String, Deferred<InstallState>>()
    /**
     * A downloader is present only while its download runs, so cancel() can stop the transfer
     * directly.
     */
    private val downloaders = ConcurrentHashMap<String, Downloader>()
    private val _appInstallStates = MutableStateFlow<Map<String, InstallState>>(emptyMap())

    /** States of the apps that are being (or were, in this run) installed; idle apps are absent. */
    val appInstallStates: StateFlow<Map<String, InstallState>> = _appInstallStates.asStateFlow()

    fun getAppFlow(packageName: String): StateFlow<InstallState> = flowOf(packageName).asStateFlow()

    private fun flowOf(packageName: String) =
        appFlows.getOrPut(packageName) { MutableStateFlow(InstallState.Idle) }

    private fun setState(packageName: String, state: InstallState) {
        flowOf(packageName).value = state
        // Idle removes the package from the map, and any other state adds or replaces its entry.
        _appInstallStates.update { if (state == InstallState.Idle) it - packageName else it + (packageName to state) }
    }

    /**
     * Downloads [version] of [app] from [repo] (the downloader checks size and hash), installs it
     * and returns the final state. The work runs in the app scope, so it outlives the caller.
     */
    suspend fun install(app: App, version: AppVersion, repo: Repository, iconModel: Any?): InstallState {
        val packageName = app.packageName
        // A running job is awaited as is, even if this call asks for a different version or
        // repository. A finished job is replaced by a new one.
        jobs[packageName]?.let { if (it.isActive) return it.await() }
        // Because the job belongs to the injected scope, cancelling the caller does not stop the
        // install.
        val job = scope.async { doInstall(app, version, repo, iconModel) }
        jobs[packageName] = job
        // remove(key, job) only clears the entry if it still holds this job. On cancellation the
        // state returns to Idle, the progress notification is cleared and the service is
        // re-evaluated.
        job.invokeOnCompletion { cause ->
            jobs.remove(packageName, job)
            if (cause is CancellationException) {
                setState(packageName, InstallState.Idle)
                notificationManager.cancelInstallProgress()
                updateService()
            }
        }
        return try {
            job.await()
        } catch (e: CancellationException) {
            // If the job was cancelled, for example by cancel(), while this caller is still
            // active, the caller gets Idle. If the caller itself was cancelled, the exception
            // propagates.
            if (job.isCancelled && currentCoroutineContext().isActive) InstallState.Idle else throw e
        }
    }

    private suspend fun doInstall(app: App, version: AppVersion, repo: Repository, iconModel: Any?): InstallState {
        val packageName = app.packageName
        // Clears notifications left from an earlier attempt for this package.
        notificationManager.cancelInstallNotifications(packageName)
        setState(packageName, InstallState.Waiting)
        updateService()
        val icon = iconResolver.getBitmap(packageName, iconModel)
        // Checked before installing, so history can tell an update from a first install.
        val wasInstalled = getInstalledVersionName(packageName) != null
        // The cache path is apks/<package>_<versionCode>.apk, and the directory is created if
        // missing.
        val apk = File(File(context.cacheDir, "apks").apply { mkdirs() }, "${packageName}_${version.versionCode}.apk")
        val state = try {
            // The expected hash, size and IPFS CID travel with the request so the downloader can
            // check the file.
            val request = repo.downloadRequest(version.fileName)
                .copy(sha256 = version.sha256, size = version.size, ipfsCidV1 = version.ipfsCidV1)
            val downloader = downloaderFactory.create(request, apk)
            downloaders[packageName] = downloader
            var lastPercent = -1
            downloader.progressListener = { read, total ->
                val t = if (total > 0) total else version.size
                val progress = if (t > 0) (read.toFloat() / t).coerceIn(0f, 1f) else 0f
                setState(packageName, InstallState.Downloading(progress, read, t))
                val percent = (progress * 100).toInt()
                if (percent != lastPercent) {
                    lastPercent = percent
                    notificationManager.showInstallProgress(app.name, progress, icon)
                }
            }
            try {
                downloader.download()
            } finally {
                // The downloader is dropped whether the download finishes or throws.
                downloaders.remove(packageName)
            }
            setState(packageName, InstallState.Installing)
            notificationManager.showInstallProgress(app.name, null, icon)
            // The install result becomes the state. The callback runs when the system needs the
            // user to confirm, and it shows a notification and also tries to open the confirmation
            // screen at once.
            sessionInstallManager.install(packageName, apk) { confirmIntent ->
                setState(packageName, InstallState.UserConfirmationNeeded)
                notificationManager.showInstallConfirmation(packageName, app.name, confirmIntent, icon)
                try {
                    // A copy with NEW_TASK is needed to start an activity from a non-Activity
                    // context. If that fails, the notification is still left for the user.
                    context.startActivity(Intent(confirmIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    log.warn(e) { "Could not show the install confirmation for $packageName" }
                }
            }
        } catch (e: CancellationException) {
            // The APK is still deleted by finally, and the completion handler resets the state.
            throw e
        } catch (e: Exception) {
            log.error(e) { "Install of $packageName failed" }
            // The error text is the exception message, or the exception's class name when there is
            // no message.
            InstallState.Error(e.message ?: e.javaClass.simpleName)
        } finally {
            // The APK is deleted whatever the outcome.
            apk.delete()
        }
        setState(packageName, state)
        notificationManager.cancelInstallProgress()
        when (state) {
            is InstallState.Installed -> {
                notificationManager.showInstallSuccess(packageName, app.name, icon)
                // The choice depends on whether any version was installed before this run.
                val type = if (wasInstalled) HistoryEvent.Type.Update else HistoryEvent.Type.Install
                historyManager.append(
                    HistoryEvent(type, System.currentTimeMillis(), packageName, app.name, version.versionName),
                )
                // Lets the installed-apps cache pick up the new package.
                InstalledAppsCache.notifyChanged(context)
            }
            is InstallState.Error -> notificationManager.showInstallError(packageName, app.name, state.msg, icon)
            else -> {}
        }
        // Stops the service if no other install is still in progress.
        updateService()
        return state
    }

    /** Stops a running download or install of [packageName]. */
    fun cancel(packageName: String) {
        // The download is stopped first, then the job. Because the job is removed here, the
        // completion handler's remove(key, job) finds nothing left to remove.
        downloaders.remove(packageName)?.cancel()
        jobs.remove(packageName)?.cancel()
        setState(packageName, InstallState.Idle)
        notificationManager.cancelInstallNotifications(packageName)
    }

    /** Forgets a finished (installed or failed) state, e.g. after the error was shown. */
    fun cleanUp(packageName: String) {
        // Only states that are not in progress are cleared, so a running install is left alone.
        if (!flowOf(packageName).value.isInProgress) setState(packageName, InstallState.Idle)
    }

    /** The package-removed receiver of each pending uninstall request; a new request replaces the old one. */
    private val uninstallReceivers = ConcurrentHashMap<String, BroadcastReceiver>()

    /** Asks the system to uninstall [packageName]; the history gets the event once it is gone. */
    fun requestUninstall(packageName: String) {
        // Label and version are read now, since they can no longer be looked up once the package
        // is gone.
        val name = getAppLabel(packageName) ?: packageName
        val versionName = getInstalledVersionName(packageName)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // The receiver gets every package removal, so it keeps only the one whose
                // "package:" URI names this package.
                if (intent.data?.schemeSpecificPart != packageName) return
                // A removal with EXTRA_REPLACING is part of an update, not an uninstall.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                // The receiver unregisters itself after one match. runCatching covers the case
                // where it is already unregistered.
                runCatching { context.unregisterReceiver(this) }
                // Removes the map entry only if a newer request has not replaced this receiver.
                uninstallReceivers.remove(packageName, this)
                historyManager.append(
                    HistoryEvent(HistoryEvent.Type.Uninstall, System.currentTimeMillis(), packageName, name, versionName),
                )
                setState(packageName, InstallState.Idle)
            }
        }
        val filter = IntentFilter(Intent.ACTION_PACKAGE_REMOVED).apply { addDataScheme("package") }
        // An older pending receiver for the same package is unregistered and replaced.
        uninstallReceivers.put(packageName, receiver)?.let { runCatching { context.unregisterReceiver(it) } }
        // The removal broadcast comes from the system, outside this app, hence the exported flag.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        // ACTION_DELETE with a package URI opens the system uninstall confirmation.
        val intent = Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            log.error(e) { "Could not request uninstall of $packageName" }
            // If the screen can't be opened, the receiver registration is undone.
            runCatching { context.unregisterReceiver(receiver) }
            uninstallReceivers.remove(packageName, receiver)
        }
    }

    private fun getInstalledVersionName(packageName: String): String? = try {
        // A null versionName maps to "" so that any non-null result means installed. A package
        // that is not found gives null.
        context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        null
    }

    private fun getAppLabel(packageName: String): String? = try {
        val pm = context.packageManager
        pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
    } catch (e: Exception) {
        null
    }

    /** Keeps AppInstallService in the foreground while any install is in progress. */
    private fun updateService() {
        // The app counts as busy if any tracked state is in progress.
        val busy = _appInstallStates.value.values.any { it.isInProgress }
        try {
            if (busy) AppInstallService.start(context) else AppInstallService.stop(context)
        } catch (e: Exception) {
            log.warn(e) { "Could not ${if (busy) "start" else "stop"} the install service" }
        }
    }
}
