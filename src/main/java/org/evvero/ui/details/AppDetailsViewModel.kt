/*
 * Builds the details state for one package and carries out the screen's actions. A molecule-driven
 * Compose presenter watches the installed package, the selected and preferred repositories, and
 * database changes. When any of these change, it reloads off the main thread, then overlays
 * install progress and the metered flag without reloading. Actions either start an install in the
 * injected scope or update the repository flows, which feed back into the presenter.
 */
package org.evvero.ui.details

import android.app.Application
import android.content.pm.PackageInfo
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import org.evvero.R
import org.evvero.UpdateChecker
import org.evvero.versionCodeCompat
import org.evvero.database.AppVersion
import org.evvero.database.FDroidDatabase
import org.evvero.download.NetworkMonitor
import org.evvero.index.RepoManager
import org.evvero.install.AppInstallManager
import org.evvero.install.InstalledAppsCache
import org.evvero.repo.RepoPreLoader
import org.evvero.settings.OnboardingManager
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager
import org.evvero.updates.iconRequest

/**
 * Hilt builds this view model through the assisted factory, which supplies the package name per
 * screen. The view model is also the actions object placed in each item.
 */
@HiltViewModel(assistedFactory = AppDetailsViewModel.Factory::class)
class AppDetailsViewModel @AssistedInject constructor(
    private val app: Application,
    @Assisted private val packageName: String,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val repoPreLoader: RepoPreLoader,
    private val updateChecker: UpdateChecker,
    private val updatesManager: UpdatesManager,
    private val networkMonitor: NetworkMonitor,
    private val settingsManager: SettingsManager,
    private val onboardingManager: OnboardingManager,
    private val appInstallManager: AppInstallManager,
    private val installedAppsCache: InstalledAppsCache,
) : AndroidViewModel(app), AppDetailsActions {

    @AssistedFactory
    interface Factory {
        fun create(packageName: String): AppDetailsViewModel
    }

    private val log = KotlinLogging.logger {}
    /**
     * This is null until the user taps a repository. load ignores it when that repository is not
     * among the enabled ones carrying the app.
     */
    private val selectedRepoId = MutableStateFlow<Long?>(null)
    private val preferredRepoId = MutableStateFlow(settingsManager.preferredRepos[packageName])

    private val installState = appInstallManager.getAppFlow(packageName)

    /** Null while loading. */
    val item: StateFlow<AppDetailsItem?> = moleculeFlow(RecompositionMode.Immediate) { AppDetailsPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    @Composable
    private fun AppDetailsPresenter(): AppDetailsItem? {
        val installed = installedAppsCache.installedApps.collectAsState().value[packageName]
        val selected = selectedRepoId.collectAsState().value
        val preferred = preferredRepoId.collectAsState().value
        // The load restarts whenever the database signal, installed package, selection or
        // preference changes, and the previous result stays visible during a reload. The value is
        // null before the first load finishes.
        val loaded = produceState<AppDetailsItem?>(null, db.changes.collectAsState().value, installed, selected, preferred) {
            value = withContext(dispatcher) { load(installed, selected, preferred) }
        }.value
        val network = networkMonitor.networkState.collectAsState().value
        // Install state and the metered flag are copied onto the loaded item, so changes to them
        // never trigger a reload.
        return loaded?.copy(installState = installState.collectAsState().value, isMetered = network.showWarningDialog)
    }

    /** The app as the selected (else the preferred, else the highest-weight) repository has it. */
    private fun load(packageInfo: PackageInfo?, selected: Long?, preferred: Long?): AppDetailsItem {
        // When the package has no app row at all, the not-found item is returned with the package
        // name filled in.
        val top = db.getApp(packageName) ?: return NotFoundAppDetailsItem.copy(packageName = packageName)
        val allVersions = db.getVersions(packageName)
        // The candidates are the default app row's repository plus any repository that ships a
        // version. They are deduplicated, limited to repositories still present and enabled, and
        // sorted by weight, highest first.
        val repositories = (listOf(top.repoId) + allVersions.map { it.repoId }).distinct()
            .mapNotNull { db.getRepository(it) }
            .filter { it.enabled }
            .sortedByDescending { it.weight }
        val repoIds = repositories.map { it.repoId }
        // For example, with selected 5, preferred 3 and enabled repositories [3, 7], the result is
        // 3, because 5 is not in the list. When neither is present, it falls back to the default
        // row's repository.
        val repoId = selected?.takeIf { it in repoIds }
            ?: preferred?.takeIf { it in repoIds }
            ?: top.repoId
        val base = db.getApp(packageName, repoId) ?: top
        val repo = repositories.firstOrNull { it.repoId == base.repoId }
        val versions = allVersions.filter { it.repoId == repoId }
        val installedCode = packageInfo?.versionCodeCompat()
        val signer = packageInfo?.let { UpdateChecker.getSigner(it) }
        val suggested = updateChecker.getSuggestedVersion(versions, packageInfo)
        val antiFeatureNames = db.getAntiFeatures(repoId)
        // Anti-feature reasons come from this version: the suggested one, otherwise the first in
        // the list.
        val shown = suggested ?: versions.firstOrNull()
        // Ids from the app and from that version are merged without duplicates. Names come from
        // the chosen repository's table, falling back to the raw id.
        val antiFeatureIds = (base.antiFeatures + (shown?.antiFeatures?.keys ?: emptySet())).distinct()
        return AppDetailsItem(
            packageName = packageName,
            app = base,
            repository = repo,
            icon = base.iconRequest(repo),
            phoneScreenshots = if (repo == null) emptyList() else base.screenshots.map { repoManager.downloadRequest(repo, it) },
            versions = versions.map { v ->
                VersionItem(
                    version = v,
                    isInstalled = v.versionCode == installedCode,
                    isSuggested = v == suggested,
                    incompatibleReasons = incompatibleReasons(v, signer),
                )
            },
            installed = packageInfo?.let {
                AppInfo(packageName, it, app.packageManager.getLaunchIntentForPackage(packageName))
            },
            installedVersionCode = installedCode,
            installedVersionName = packageInfo?.versionName,
            installedSigner = signer,
            suggestedVersion = suggested,
            antiFeatures = antiFeatureIds.map { id ->
                AntiFeatureItem(id, antiFeatureNames[id]?.first ?: id, shown?.antiFeatures?.get(id))
            },
            repositories = repositories,
            selectedRepoId = repoId,
            preferredRepoId = preferred?.takeIf { it in repoIds } ?: top.repoId,
            actions = this,
        )
    }

    /**
     * Collects readable reasons why a version cannot install on this device; an empty list means
     * it is compatible. For example, minSdk 33 on an SDK 30 device adds one reason, and each
     * missing feature adds its raw name.
     */
    private fun incompatibleReasons(v: AppVersion, installedSigner: String?): List<String> = buildList {
        val res = app.resources
        val sdk = Build.VERSION.SDK_INT
        if (v.minSdk > sdk) add(res.getString(R.string.sdk_min_version, v.minSdk))
        v.maxSdk?.takeIf { it < sdk }?.let { add(res.getString(R.string.sdk_max_version, it)) }
        // Native code rules a version out only when none of the device's ABIs is listed. A version
        // without native code always passes this check.
        if (v.nativecode.isNotEmpty() && Build.SUPPORTED_ABIS.none { it in v.nativecode }) {
            add(res.getString(R.string.architectures_colon) + " " + v.nativecode.joinToString(", "))
        }
        addAll(v.features.filterNot { app.packageManager.hasSystemFeature(it) })
        if (installedSigner != null && v.signers.isNotEmpty() && installedSigner !in v.signers) {
            add(res.getString(R.string.app_details_incompatible_signer))
        }
    }

    override fun install(version: AppVersion?) {
        // Works from the latest item snapshot. It does nothing while loading, when the app is not
        // found, or when no version is given and none is suggested.
        val item = this.item.value ?: return
        val app = item.app ?: return
        val v = version ?: item.suggestedVersion ?: return
        val repo = item.repositories.firstOrNull { it.repoId == v.repoId } ?: db.getRepository(v.repoId) ?: return
        // This runs in the injected scope rather than viewModelScope, so clearing the view model
        // does not cancel it. Failures are logged, not rethrown.
        scope.launch {
            try {
                appInstallManager.install(app, v, repo, item.icon)
            } catch (e: Exception) {
                log.error(e) { "Installing $packageName failed" }
            }
        }
    }

    override fun cancel() = appInstallManager.cancel(packageName)

    override fun uninstall() = appInstallManager.requestUninstall(packageName)

    override fun selectRepository(repoId: Long) {
        selectedRepoId.value = repoId
    }

    override fun preferRepository(repoId: Long) {
        // The choice is saved in settings first. Both flows then switch to it, so the screen shows
        // that repository's versions at once.
        settingsManager.preferredRepos = settingsManager.preferredRepos + (packageName to repoId)
        preferredRepoId.value = repoId
        selectedRepoId.value = repoId
    }
}
