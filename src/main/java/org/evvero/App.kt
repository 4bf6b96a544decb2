/*
 * Sets up the application once it is injected. It keeps the repository and app update workers
 * scheduled to match the settings. It gives WorkManager the Hilt worker factory and builds coil's
 * shared image loader with the injected fetcher factory added.
 */
package org.evvero

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.evvero.download.coil.DownloadRequestFetcher
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.SettingsManager
import org.evvero.updates.AppUpdateWorker

/** The @HiltAndroidApp application: WorkManager through Hilt's worker factory, coil through our downloads. */
class App : Hilt_App(), Configuration.Provider, SingletonImageLoader.Factory {
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var downloadRequestFetcherFactory: DownloadRequestFetcher.Factory

    override fun onCreate() {
        // Injection happens inside super.onCreate, so the lateinit fields are usable only after
        // this call.
        super.onCreate()
        // keeps the periodic repository and app updates on the schedule the settings give
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // SupervisorJob keeps a failure in one collector from cancelling the other, and the scope
        // is never cancelled, so it lives with the process. distinctUntilChanged reschedules only
        // when a setting actually changes.
        scope.launch { settingsManager.repoAutoUpdates.distinctUntilChanged().collect { RepoUpdateWorker.scheduleOrCancel(this@App, it) } }
        scope.launch { settingsManager.appAutoUpdates.distinctUntilChanged().collect { AppUpdateWorker.scheduleOrCancel(this@App, it) } }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun newImageLoader(context: PlatformContext): ImageLoader = ImageLoader.Builder(context)
        .components { add(downloadRequestFetcherFactory) }
        .build()
}
