/*
 * Keeps a map from package name to PackageInfo, signing certificates included, for every installed
 * package. The map is loaded once during construction, on the caller's thread. After that it is
 * reloaded in full on the IO scope whenever a package is added, removed or replaced, or when this
 * app sends its own change broadcast through notifyChanged. Readers take the current map from
 * installedApps or call isInstalled. Nothing beyond construction has to happen first.
 */
package org.evvero.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build.VERSION.SDK_INT
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import mu.KotlinLogging

/** The installed packages (with signing certificates), kept current from the package broadcasts. */
@Singleton
class InstalledAppsCache @Inject constructor(
    private val context: Context,
    private val ioScope: CoroutineScope,
) {
    private val log = KotlinLogging.logger {}
    /**
     * This is declared before the receiver and the init block, so the flow exists before any
     * broadcast can call refresh. The first load blocks construction.
     */
    private val _installedApps = MutableStateFlow(load())
    val installedApps: StateFlow<Map<String, PackageInfo>> = _installedApps.asStateFlow()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    init {
        val packageFilter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addDataScheme("package")
        }
        // Package broadcasts come from the system, so this registration must be exported. The
        // "package" data scheme is needed, because these broadcasts carry a package URI and a
        // filter without the scheme would not match them.
        ContextCompat.registerReceiver(context, receiver, packageFilter, ContextCompat.RECEIVER_EXPORTED)
        // The app's own action is registered as not exported, so other apps cannot deliver it
        // here.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(ACTION_INSTALLED_APPS_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    /**
     * This reads the last loaded map, so a change whose reload has not finished yet is not seen.
     */
    fun isInstalled(packageName: String): Boolean = packageName in _installedApps.value

    /** Reloads the installed packages in the background. */
    fun refresh() {
        ioScope.launch { _installedApps.value = load() }
    }

    private fun load(): Map<String, PackageInfo> = try {
        val pm = context.packageManager
        val flags = PackageManager.GET_SIGNING_CERTIFICATES
        val packages = if (SDK_INT >= 33) {
            pm.getInstalledPackages(PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION") pm.getInstalledPackages(flags)
        }
        packages.associateBy { it.packageName }
    } catch (e: Exception) {
        log.error(e) { "Could not list installed packages" }
        // On failure, every package counts as not installed until a later refresh succeeds.
        emptyMap()
    }

    companion object {
        /** Our own broadcast (sent to this package only) after we installed or removed an app. */
        const val ACTION_INSTALLED_APPS_CHANGED = "org.evvero.install.INSTALLED_APPS_CHANGED"

        fun notifyChanged(context: Context) {
            context.sendBroadcast(Intent(ACTION_INSTALLED_APPS_CHANGED).setPackage(context.packageName))
        }
    }
}
