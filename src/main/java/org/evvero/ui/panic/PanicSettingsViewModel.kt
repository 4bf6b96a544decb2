/*
 * Builds the panic settings state from the installed trigger apps and the package that the panic
 * library has connected, and rebuilds it after each selection. It also exposes the exit and
 * reset-repositories settings, and a database reset for the panic response.
 */
package org.evvero.ui.panic

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import info.guardianproject.panic.PanicResponder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.evvero.database.FDroidDatabase
import org.evvero.repo.RepoPreLoader
import org.evvero.settings.SettingsManager

/** An installed app that can send panic triggers. */
data class PanicApp(val packageName: String, val name: String)

@HiltViewModel
class PanicSettingsViewModel @Inject constructor(
    private val app: Application,
    private val db: FDroidDatabase,
    @Suppress("UNUSED_PARAMETER") repoPreLoader: RepoPreLoader,
    private val settingsManager: SettingsManager,
    @Suppress("UNUSED_PARAMETER") ioScope: CoroutineScope,
) : AndroidViewModel(app) {
    /**
     * Loaded once when the view model is created, and again only after selectPanicApp.
     */
    private val _state = MutableStateFlow(loadState())
    val state: StateFlow<PanicSettingsState> = _state.asStateFlow()

    val resetRepos: Boolean get() = settingsManager.panicResetRepos
    val exitApp: Boolean get() = settingsManager.panicExit

    /** Puts the database back to its first state: only the default repositories. */
    fun resetDb() {
        db.clearAll()
    }

    /** Connects [panicApp] (or nobody) through the panic library, which tells the apps involved. */
    fun selectPanicApp(activity: Activity, panicApp: PanicApp?) {
        PanicResponder.setTriggerPackageName(activity, panicApp?.packageName)
        _state.value = loadState()
    }

    private fun loadState(): PanicSettingsState {
        val pm = app.packageManager
        // A package with several matching activities yields one entry, the first, because of
        // distinctBy.
        val apps = PanicResponder.resolveTriggerApps(pm).orEmpty()
            .map { PanicApp(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
            .distinctBy { it.packageName }
        val connected = PanicResponder.getTriggerPackageName(app)
        // The leading null is the no-app choice. The selection is null when the connected package
        // is not among the resolved apps.
        return PanicSettingsState(listOf(null) + apps, apps.find { it.packageName == connected })
    }
}
