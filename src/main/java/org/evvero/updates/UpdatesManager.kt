package org.evvero.updates

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import androidx.core.content.pm.PackageInfoCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import org.evvero.NotificationManager
import org.evvero.database.DbAppChecker
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager

/**
 * Keeps the available updates (installed apps whose suggested version is newer, less the ignored
 * ones) and the installed apps that have an issue; schedules automatic updates.
 */
@Singleton
class UpdatesManager @Inject constructor(
    private val context: Context,
    private val dbAppChecker: DbAppChecker,
    private val settingsManager: SettingsManager,
    private val repoManager: RepoManager,
    private val installedAppsCache: InstalledAppsCache,
    private val notificationManager: NotificationManager,
    private val updateInstaller: UpdateInstaller,
    private val coroutineScope: CoroutineScope,
) {
    private val log = KotlinLogging.logger {}
    private val db get() = updateInstaller.db
    private val updateChecker by lazy {
        UpdatesModule.provideUpdateChecker(UpdatesModule.provideCompatibilityChecker(context))
    }
    private val reload = MutableStateFlow(0)
    private var notified = emptySet<Pair<String, Long>>()

    private val _updates = MutableStateFlow<List<AppUpdateItem>>(emptyList())
    val updates: StateFlow<List<AppUpdateItem>> = _updates.asStateFlow()
    val numUpdates: StateFlow<Int> =
        _updates.map { it.size }.stateIn(coroutineScope, SharingStarted.Eagerly, 0)

    private val _appsWithIssues = MutableStateFlow<List<AppWithIssue>>(emptyList())
    val appsWithIssues: StateFlow<List<AppWithIssue>> = _appsWithIssues.asStateFlow()

    /** When automatic app updates run next (ms), or Long.MAX_VALUE when they are off. */
    val nextAppUpdateFlow: Flow<Long> = flow {
        emitAll(
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkFlow(AppUpdateWorker.UNIQUE_WORK_NAME)
                .map { infos ->
                    infos.firstOrNull { it.state == WorkInfo.State.ENQUEUED }?.nextScheduleTimeMillis
                        ?: Long.MAX_VALUE
                },
        )
    }.catch { emit(Long.MAX_VALUE) }

    init {
        coroutineScope.launch {
            combine(installedAppsCache.installedApps, db.changes, reload) { _, _, _ -> }
                .collectLatest {
                    try {
                        loadUpdatesNow()
                    } catch (e: Exception) {
                        if (e is kotlinx.coroutines.CancellationException) throw e
                        log.error(e) { "Could not load updates" }
                    }
                }
        }
        coroutineScope.launch {
            settingsManager.appAutoUpdates.collect { value ->
                try {
                    AppUpdateWorker.scheduleOrCancel(context, value)
                } catch (e: Exception) {
                    log.warn(e) { "Could not schedule app updates" }
                }
            }
        }
    }

    /** Recomputes the updates in the background. */
    fun loadUpdates() {
        reload.value++
    }

    /** Recomputes the updates now, and tells of new ones in a notification. */
    suspend fun loadUpdatesNow(): List<AppUpdateItem> = withContext(Dispatchers.IO) {
        val installed = installedAppsCache.installedApps.value
        val known = db.getApps(settingsManager.preferredRepos).associateBy { it.packageName }
        val ignoreAll = settingsManager.ignoreUpdates
        val ignoreVersion = settingsManager.ignoreVersion
        val updates = mutableListOf<AppUpdateItem>()
        val issues = mutableListOf<AppWithIssue>()
        for ((packageName, info) in installed) {
            val installedName = info.versionName ?: ""
            val app = known[packageName]
            if (app == null) {
                if (isInstalledByUs(packageName)) {
                    val label = info.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: packageName
                    issues += AppWithIssue(packageName, label, installedName, AppIssue.NotAvailable, null)
                }
                continue
            }
            val versions = db.getVersions(packageName)
            if (versions.isEmpty()) continue
            val repo = repoManager.getRepository(app.repoId)
            val iconModel = app.iconRequest(repo)
            val installedCode = PackageInfoCompat.getLongVersionCode(info)
            val signers = info.signerSha256()
            val signerMismatch = signers.isNotEmpty() &&
                versions.all { v -> v.signers.isNotEmpty() && v.signers.none { it in signers } }
            if (signerMismatch) {
                issues += AppWithIssue(packageName, app.name, installedName, AppIssue.NoCompatibleSigner, iconModel)
                continue
            }
            val suggested = updateChecker.getSuggestedVersion(versions, info)
            if (suggested == null) {
                if (versions.any { it.versionCode > installedCode }) {
                    issues += AppWithIssue(packageName, app.name, installedName, AppIssue.NoCompatibleVersion, iconModel)
                }
                continue
            }
            if (suggested.versionCode <= installedCode) continue
            if (packageName in ignoreAll || (ignoreVersion[packageName] ?: -1L) >= suggested.versionCode) continue
            val updateRepo = repoManager.getRepository(suggested.repoId) ?: repo ?: continue
            updates += AppUpdateItem(app, updateRepo, suggested, installedName, installedCode, iconModel)
        }
        updates.sortBy { it.name.lowercase() }
        issues.sortBy { it.name.lowercase() }
        _updates.value = updates
        _appsWithIssues.value = issues
        notifyUpdates(updates)
        updates
    }

    private fun notifyUpdates(updates: List<AppUpdateItem>) {
        val keys = updates.map { it.packageName to it.update.versionCode }.toSet()
        if (updates.isEmpty()) {
            notificationManager.cancelAppUpdatesAvailableNotification()
        } else if ((keys - notified).isNotEmpty()) {
            notificationManager.showAppUpdatesAvailableNotification(updates)
        }
        notified = keys
    }

    private fun isInstalledByUs(packageName: String): Boolean = try {
        val pm = context.packageManager
        val installer = if (SDK_INT >= 30) {
            pm.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION") pm.getInstallerPackageName(packageName)
        }
        installer == context.packageName
    } catch (e: Exception) {
        false
    }

    /** Installs all available updates; true when all got installed. */
    suspend fun updateAll(): Boolean = updateInstaller.installUpdates(updates.value)

    suspend fun update(item: AppUpdateItem): Boolean = updateInstaller.installUpdates(listOf(item))

    /** Ignores [versionCode] (and older) of [packageName]. */
    fun ignoreUpdate(packageName: String, versionCode: Long) {
        settingsManager.ignoreVersion = settingsManager.ignoreVersion + (packageName to versionCode)
        loadUpdates()
    }

    /** Ignores every update of [packageName]. */
    fun ignoreAllUpdates(packageName: String) {
        settingsManager.ignoreUpdates = settingsManager.ignoreUpdates + packageName
        loadUpdates()
    }

    /** Undoes both kinds of ignoring for [packageName]. */
    fun unignore(packageName: String) {
        settingsManager.ignoreUpdates = settingsManager.ignoreUpdates - packageName
        settingsManager.ignoreVersion = settingsManager.ignoreVersion - packageName
        loadUpdates()
    }
}
