package org.evvero.ui.details

import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.Repository
import org.evvero.install.InstallState

/** One version of the app in the versions list; [incompatibleReasons] is empty when it can be installed. */
data class VersionItem(
    val version: AppVersion,
    val isInstalled: Boolean,
    val isSuggested: Boolean,
    val incompatibleReasons: List<String>,
)

/** An anti-feature of the app with its name and the repository's reason for it. */
data class AntiFeatureItem(val id: String, val name: String, val reason: String?)

/** What the user can do on the details screen. */
interface AppDetailsActions {
    /**
     * A null version means the suggested one; the view model does nothing when neither is
     * available.
     */
    fun install(version: AppVersion? = null)
    fun cancel()
    fun uninstall()
    fun selectRepository(repoId: Long)
    fun preferRepository(repoId: Long)
}

/**
 * Default for AppDetailsItem.actions, so previews and the not-found state can be built without a
 * view model. Every action here does nothing.
 */
private object NoAppDetailsActions : AppDetailsActions {
    override fun install(version: AppVersion?) = Unit
    override fun cancel() = Unit
    override fun uninstall() = Unit
    override fun selectRepository(repoId: Long) = Unit
    override fun preferRepository(repoId: Long) = Unit
}

/**
 * State of the app-details screen; [app] is null when no repository has the package.
 * [versions] come from [selectedRepoId], newest first.
 */
data class AppDetailsItem(
    val packageName: String,
    val app: App? = null,
    val repository: Repository? = null,
    val icon: Any? = null,
    val phoneScreenshots: List<Any> = emptyList(),
    val versions: List<VersionItem> = emptyList(),
    val installed: AppInfo? = null,
    val installedVersionCode: Long? = null,
    val installedVersionName: String? = null,
    val installedSigner: String? = null,
    val suggestedVersion: AppVersion? = null,
    val antiFeatures: List<AntiFeatureItem> = emptyList(),
    val repositories: List<Repository> = emptyList(),
    val selectedRepoId: Long? = null,
    val preferredRepoId: Long? = null,
    val installState: InstallState? = null,
    val isMetered: Boolean = false,
    val actions: AppDetailsActions = NoAppDetailsActions,
) {
    /**
     * Set only when the installed package info was present at load time.
     */
    val isInstalled: Boolean get() = installedVersionCode != null
    /**
     * True only when the suggested version code is strictly greater than the installed one. An
     * equal or older code, or either value missing, gives false.
     */
    val canUpdate: Boolean
        get() = installedVersionCode != null && suggestedVersion != null &&
            suggestedVersion.versionCode > installedVersionCode
}

/** The state shown for a package no repository has. */
val NotFoundAppDetailsItem = AppDetailsItem(packageName = "")
