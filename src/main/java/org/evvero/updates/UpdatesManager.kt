/*
 * A singleton that works out, from the installed packages and the database, which apps have
 * updates and which installed apps have problems, and publishes both lists as StateFlows. A
 * coroutine started at construction recomputes both whenever the installed apps, the database or a
 * reload counter change. loadUpdates bumps the counter, and the ignore methods change settings and
 * then bump it. loadUpdatesNow is the only writer of both lists and also drives the update
 * notification; updateAll and update pass items to UpdateInstaller.
 */
package org.evvero.updates

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build.VERSION.SDK_INT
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
import org.evvero.database.App
import org.evvero.database.DbAppChecker
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager
import org.evvero.versionCodeCompat

/**
 * Keeps the available updates (installed apps whose suggested version is newer, less the ignored
 * ones) and the installed apps that have an issue.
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
    /**
     * The database is taken from UpdateInstaller rather than injected again.
     */
    private val db get() = updateInstaller.db
    /**
     * Only changes to this value matter: each increment is a new value, so combine emits and a
     * reload runs.
     */
    private val reload = MutableStateFlow(0)
    /**
     * Holds the package–versionCode pairs from the previous result, so the notification shows only
     * when a pair appears that was not there before.
     */
    private var notified = emptySet<Pair<String, Long>>()

    private val _updates = MutableStateFlow<List<AppUpdateItem>>(emptyList())
    val updates: StateFlow<List<AppUpdateItem>> = _updates.asStateFlow()
    /**
     * Eagerly starts collecting at construction, so the count stays current even with no
     * subscriber.
     */
    val numUpdates: StateFlow<Int> =
        _updates.map { it.size }.stateIn(coroutineScope, SharingStarted.Eagerly, 0)

    private val _appsWithIssues = MutableStateFlow<List<AppWithIssue>>(emptyList())
    val appsWithIssues: StateFlow<List<AppWithIssue>> = _appsWithIssues.asStateFlow()

    /** When automatic app updates run next (ms), or Long.MAX_VALUE when they are off. */
    val nextAppUpdateFlow: Flow<Long> = flow {
        // The first ENQUEUED job's next schedule time is emitted, or Long.MAX_VALUE when none is
        // enqueued, for example after scheduleOrCancel with Never. Any error in the flow, such as
        // WorkManager not being initialised, also becomes Long.MAX_VALUE through catch.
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
            // The lambda ignores the values: combine emits once every source has produced a value,
            // and again on each change. collectLatest cancels a load still running when a newer
            // change arrives, so only the latest state gets published.
            combine(installedAppsCache.installedApps, db.changes, reload) { _, _, _ -> }
                .collectLatest {
                    try {
                        loadUpdatesNow()
                    } catch (e: Exception) {
                        // Rethrowing cancellation lets collectLatest stop an outdated load. Other
                        // errors are logged, and the collector keeps waiting for the next change.
                        if (e is kotlinx.coroutines.CancellationException) throw e
                        log.error(e) { "Could not load updates" }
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
        // A snapshot of the cache at call time; a later change to the cache starts another run
        // through the collector in init.
        val installed = installedAppsCache.installedApps.value
        // preferredRepos, ignoreUpdates and ignoreVersion are read from settingsManager through
        // the with receiver.
        val checked = with(settingsManager) { dbAppChecker.getApps(installed, preferredRepos, ignoreUpdates, ignoreVersion) }
        fun icon(app: App) = app.iconRequest(repoManager.getRepository(app.repoId))
        // The name falls back from the database app name, to the package's label, to the bare
        // package name. A null versionName becomes an empty string, and an icon is requested only
        // when an app row exists.
        fun issue(info: PackageInfo, app: App?, issue: AppIssue) = AppWithIssue(
            info.packageName, app?.name ?: info.applicationInfo?.loadLabel(context.packageManager)?.toString() ?: info.packageName,
            info.versionName ?: "", issue, app?.let(::icon),
        )
        // An update whose repository can no longer be found is dropped from the list.
        val updates = checked.updates.mapNotNull { u ->
            val repo = repoManager.getRepository(u.update.repoId) ?: return@mapNotNull null
            AppUpdateItem(u.app, repo, u.update, u.installedVersionName ?: "", u.installedVersionCode, icon(u.app))
        }
        // Packages the checker already reported as updates or issues are excluded from the second
        // pass, so no package gets two entries.
        val checkedNames = (checked.updates.map { it.packageName } + checked.issues.map { it.app.packageName }).toSet()
        // Every issue from the checker is labelled NoCompatibleSigner; NotAvailable and
        // NoCompatibleVersion come only from the per-package pass below.
        val issues = checked.issues.map { issue(it.packageInfo, it.app, AppIssue.NoCompatibleSigner) } +
            installed.values.filter { it.packageName !in checkedNames }.mapNotNull { info ->
                val app = db.getApp(info.packageName)
                // Keeps the database versions above the installed versionCode. For example,
                // installed 12 with versions 11, 13 and 14 gives [13, 14].
                val newer = db.getVersions(info.packageName).filter { it.versionCode > info.versionCodeCompat() }
                when {
                    // A package missing from the database is reported as NotAvailable only if this
                    // app installed it, so apps installed from elsewhere are not flagged.
                    app == null -> if (isInstalledByUs(info.packageName)) issue(info, null, AppIssue.NotAvailable) else null
                    // Flagged only when at least one newer version exists and none of them is
                    // compatible; with no newer versions there is nothing to report.
                    newer.isNotEmpty() && newer.none { it.compatible } -> issue(info, app, AppIssue.NoCompatibleVersion)
                    else -> null
                }
            }
        _updates.value = updates
        // Issues are sorted case-insensitively by name, while updates keep the checker's order.
        _appsWithIssues.value = issues.sortedBy { it.name.lowercase() }
        notifyUpdates(updates)
        updates
    }

    private fun notifyUpdates(updates: List<AppUpdateItem>) {
        // The keys include versionCode, so a newer release of an app already notified counts as
        // new. For example, notified {(a, 3)} and updates {(a, 4)} leave a non-empty difference,
        // so the notification is shown.
        val keys = updates.map { it.packageName to it.update.versionCode }.toSet()
        // With no updates left, the notification is removed.
        if (updates.isEmpty()) {
            notificationManager.cancelAppUpdatesAvailableNotification()
        } else if ((keys - notified).isNotEmpty()) {
            notificationManager.showAppUpdatesAvailableNotification(updates)
        }
        // Stored on every call, including the empty case, so an update that disappears and later
        // returns is notified again.
        notified = keys
    }

    private fun isInstalledByUs(packageName: String): Boolean = try {
        val pm = context.packageManager
        // getInstallSourceInfo exists from API 30 on; older releases use the deprecated
        // getInstallerPackageName.
        val installer = if (SDK_INT >= 30) {
            pm.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION") pm.getInstallerPackageName(packageName)
        }
        installer == context.packageName
    } catch (e: Exception) {
        // Any failure, such as a package that is no longer installed, counts as not installed by
        // this app.
        false
    }

    /** Installs all available updates; true when all got installed. */
    suspend fun updateAll(): Boolean = updateInstaller.installUpdates(updates.value)

    /**
     * Installs a single item; returns true only if it ends in the installed state.
     */
    suspend fun update(item: AppUpdateItem): Boolean = updateInstaller.installUpdates(listOf(item))

    /** Ignores [versionCode] (and older) of [packageName]. */
    fun ignoreUpdate(packageName: String, versionCode: Long) {
        // Adds the pair to the existing ignoreVersion value, then a reload recomputes the lists
        // with the new setting.
        settingsManager.ignoreVersion = settingsManager.ignoreVersion + (packageName to versionCode)
        loadUpdates()
    }

    /** Ignores every update of [packageName]. */
    fun ignoreAllUpdates(packageName: String) {
        // Adds the package to ignoreUpdates and triggers a reload.
        settingsManager.ignoreUpdates = settingsManager.ignoreUpdates + packageName
        loadUpdates()
    }}
