package org.evvero.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import me.zhanghai.compose.preference.Preferences
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager

/** The settings as Compose preferences, and the next scheduled repository and app update runs. */
data class SettingsModel(
    val prefsFlow: MutableStateFlow<Preferences>,
    val nextRepoUpdateFlow: Flow<Long>,
    val nextAppUpdateFlow: Flow<Long>,
)

@HiltViewModel
class SettingsViewModel @Inject constructor(
    app: Application,
    updatesManager: UpdatesManager,
    settingsManager: SettingsManager,
) : AndroidViewModel(app) {
    /**
     * The repo update time is found by the worker's class-name tag, so only work enqueued with
     * that tag counts.
     */
    val model = SettingsModel(
        prefsFlow = settingsManager.prefsFlow,
        nextRepoUpdateFlow = WorkManager.getInstance(app)
            .getWorkInfosByTagFlow(RepoUpdateWorker::class.java.name).map(::nextPeriodicRun),
        nextAppUpdateFlow = updatesManager.nextAppUpdateFlow,
    )
}

/**
 * Earliest next run of periodic work still pending or running, since finished runs have no next
 * time. Long.MAX_VALUE when nothing is scheduled, the same value nextAppUpdateFlow uses for "off".
 */
private fun nextPeriodicRun(infos: List<WorkInfo>): Long =
    infos.filter { it.periodicityInfo != null && !it.state.isFinished }
        .minOfOrNull { it.nextScheduleTimeMillis } ?: Long.MAX_VALUE
