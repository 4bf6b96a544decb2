/*
 * Installs one APK file through a PackageInstaller session and suspends until the outcome is
 * known. install creates a session and registers two listeners: a broadcast receiver for a
 * per-session action, and a session callback. It then streams the file into the session and
 * commits it with a PendingIntent aimed at that receiver. The receiver completes a shared
 * CompletableDeferred on success or failure, or hands the confirmation intent to the caller when
 * the user must act. The callback completes it with an error when the session ends unsuccessfully.
 * The first completion wins, and both listeners are removed when install returns.
 */
package org.evvero.install

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.content.pm.PackageInstaller.SessionParams
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KotlinLogging

/** Installs an APK through a PackageInstaller session and waits for the session's result. */
@Singleton
class SessionInstallManager @Inject constructor(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val receiverFactory: InstallBroadcastReceiverFactory,
) {
    private val log = KotlinLogging.logger {}
    private val packageInstaller: PackageInstaller get() = context.packageManager.packageInstaller

    /**
     * Writes [apk] into a new session and commits it. [onUserAction] gets the system's confirmation
     * intent when the user must confirm. Returns [InstallState.Installed] or [InstallState.Error].
     */
    suspend fun install(
        packageName: String,
        apk: File,
        onUserAction: (Intent) -> Unit,
    ): InstallState = withContext(Dispatchers.IO) {
        val params = SessionParams(SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(packageName)
            setSize(apk.length())
            // From API 31 this asks the system to skip the confirmation prompt where it allows.
            // Otherwise the pending-user-action branch below still runs.
            if (SDK_INT >= 31) setRequireUserAction(SessionParams.USER_ACTION_NOT_REQUIRED)
        }
        val sessionId = packageInstaller.createSession(params)
        val result = CompletableDeferred<InstallState>()
        // The action carries the session id, so this receiver matches only the results of this
        // session.
        val action = "${context.packageName}.install.SESSION_RESULT_$sessionId"
        val receiver = receiverFactory.create { intent ->
            // The platform always sets EXTRA_STATUS; a result without one is a plain success.
            when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)) {
                // This does not complete the result. The install continues once the user confirms,
                // and a later broadcast carries the final status.
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)
                        ?.let(onUserAction)
                }
                PackageInstaller.STATUS_SUCCESS -> result.complete(InstallState.Installed)
                else -> {
                    val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                    result.complete(InstallState.Error(msg ?: "Install failed ($status)"))
                }
            }
        }
        val callback = object : PackageInstaller.SessionCallback() {
            override fun onCreated(id: Int) {}
            override fun onBadgingChanged(id: Int) {}
            override fun onActiveChanged(id: Int, active: Boolean) {}
            override fun onProgressChanged(id: Int, progress: Float) {}
            override fun onFinished(id: Int, success: Boolean) {
                // Success is left to the broadcast receiver. If both listeners report a failure,
                // the first complete call wins and the second one is ignored.
                if (id == sessionId && !success) result.complete(InstallState.Error("Install failed"))
            }
        }
        // Both listeners are registered before commit, so no result can arrive before something is
        // listening.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        packageInstaller.registerSessionCallback(callback, Handler(Looper.getMainLooper()))
        try {
            packageInstaller.openSession(sessionId).use { session ->
                apk.inputStream().use { input ->
                    session.openWrite("base.apk", 0, apk.length()).use { out ->
                        input.copyTo(out)
                        // Flushes the written bytes to storage before the session is committed.
                        session.fsync(out)
                    }
                }
                val intent = Intent(action).setPackage(context.packageName)
                var flags = PendingIntent.FLAG_UPDATE_CURRENT
                if (SDK_INT >= 31) flags = flags or PendingIntent.FLAG_MUTABLE
                // Using sessionId as the request code, together with the per-session action, keeps
                // each session's PendingIntent separate under FLAG_UPDATE_CURRENT. FLAG_MUTABLE
                // lets the installer add its status extras to the intent from API 31.
                val pendingIntent = PendingIntent.getBroadcast(context, sessionId, intent, flags)
                session.commit(pendingIntent.intentSender)
            }
            // Suspends until the receiver or the callback completes the result. There is no
            // timeout.
            result.await()
        } catch (e: Exception) {
            // Any failure, cancellation included, abandons the session first. Errors from
            // abandoning are ignored.
            runCatching { packageInstaller.abandonSession(sessionId) }
            // Cancellation is rethrown after the cleanup, so the caller's coroutine stays
            // cancelled instead of receiving an Error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            log.error(e) { "Install session $sessionId failed" }
            InstallState.Error(e.message ?: e.javaClass.simpleName)
        } finally {
            // This runs on every exit path, so no install leaves its receiver or callback
            // registered.
            runCatching { context.unregisterReceiver(receiver) }
            packageInstaller.unregisterSessionCallback(callback)
        }
    }
}
