/*
 * Turns settings and update flows into one MainModel for the main scaffold. MainViewModel runs
 * MainPresenter with molecule, which recomposes on each new value of the dynamic colour setting,
 * the update count or the issue list, and emits a fresh model. That model is kept in a StateFlow
 * started eagerly. Until the first emission, it holds no dynamic colours, zero updates and no
 * issues.
 */
package org.evvero.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.evvero.database.FDroidDatabase
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager

/** What the main scaffold shows besides its destinations. */
data class MainModel(val dynamicColors: Boolean, val numUpdates: Int, val hasAppIssues: Boolean)

@HiltViewModel
class MainViewModel @Inject constructor(
    db: FDroidDatabase,
    settingsManager: SettingsManager,
    updatesManager: UpdatesManager,
    coroutineScope: CoroutineScope,
) : ViewModel() {
    /**
     * Immediate mode recomposes as soon as an input changes, with no frame clock needed. A
     * ViewModel does not have one.
     */
    val model: StateFlow<MainModel> = moleculeFlow(RecompositionMode.Immediate) {
        // The list of apps with issues is reduced to a single flag: whether it is non-empty.
        MainPresenter(settingsManager.dynamicColors, updatesManager.numUpdates, updatesManager.appsWithIssues.map { it.isNotEmpty() })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, MainModel(false, 0, false))
}

@Composable
private fun MainPresenter(dynamicColors: Flow<Boolean>, numUpdates: StateFlow<Int>, hasAppIssues: Flow<Boolean>): MainModel {
    val dynamic by dynamicColors.collectAsState(false)
    val updates by numUpdates.collectAsState()
    val issues by hasAppIssues.collectAsState(false)
    return MainModel(dynamic, updates, issues)
}
