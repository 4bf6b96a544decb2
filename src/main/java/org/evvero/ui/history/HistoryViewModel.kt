/*
 * Holds the install-history screen's state as a StateFlow of HistoryModel, built by a Molecule
 * presenter that recomposes whenever the history-enabled flag or the history manager's change
 * signal moves. Each recomposition reloads every history event on the IO dispatcher and pairs it
 * with an icon, or yields an empty list while history is off. setEnabled writes the setting and
 * the local flag together, so the presenter reacts at once. deleteAll clears the history in the
 * injected scope, not in viewModelScope.
 */
package org.evvero.ui.history

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.produceState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.history.HistoryManager
import org.evvero.index.RepoManager
import org.evvero.settings.SettingsManager
import org.evvero.updates.iconRequest

/** The history screen's state: [items] null while loading; [enabled] is the install-history setting. */
data class HistoryModel(val items: List<HistoryItem>?, val enabled: Boolean)

@HiltViewModel
class HistoryViewModel @Inject constructor(
    app: Application,
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val historyManager: HistoryManager,
    private val settingsManager: SettingsManager,
    private val scope: CoroutineScope,
) : AndroidViewModel(app) {
    /**
     * Mirrors the installHistory setting so the presenter can observe it; it is read from the
     * setting once here and afterwards kept in step only by setEnabled.
     */
    private val enabled = MutableStateFlow(settingsManager.installHistory)

    /**
     * Starts from items = null, which means loading. The flow is shared eagerly, so the first load
     * begins when the view model is created, not when the UI first collects.
     */
    val model: StateFlow<HistoryModel> = HistoryModel(null, enabled.value).let { initial ->
        moleculeFlow(RecompositionMode.Immediate) { HistoryPresenter(initial) }.stateIn(viewModelScope, SharingStarted.Eagerly, initial)
    }

    @Composable
    private fun HistoryPresenter(initial: HistoryModel): HistoryModel {
        val on = enabled.collectAsState().value
        // The change signal and the flag are keys: a change to either restarts the producer and
        // cancels a load still running. Until the first load finishes, the value stays at initial.
        return produceState(initial, historyManager.changes.collectAsState().value, on) {
            value = HistoryModel(if (on) withContext(Dispatchers.IO) { loadItems() } else emptyList(), on)
        }.value
    }

    private fun loadItems(): List<HistoryItem> {
        val pm = getApplication<Application>().packageManager
        // Keyed by package name, so each package's icon is resolved once per load, however many
        // events it has.
        val icons = HashMap<String, Any>()
        return historyManager.getEvents().map { event ->
            val icon = icons.getOrPut(event.packageName) {
                // Sources are tried in order: the stored app's repository icon, then the installed
                // app's icon, then the default drawable. runCatching turns the exception
                // getApplicationIcon throws for a package that is not installed into null.
                db.getApp(event.packageName)?.let { it.iconRequest(repoManager.getRepository(it.repoId)) }
                    ?: runCatching { pm.getApplicationIcon(event.packageName) }.getOrNull()
                    ?: R.drawable.ic_repo_app_default
            }
            HistoryItem(event, icon)
        }
    }

    /**
     * Stores the setting first and then updates the flow, which makes the presenter reload or
     * empty the list.
     */
    fun setEnabled(on: Boolean) {
        settingsManager.installHistory = on
        enabled.value = on
    }

    fun deleteAll() {
        scope.launch { historyManager.clearAll() }
    }
}
