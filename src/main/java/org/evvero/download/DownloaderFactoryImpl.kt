package org.evvero.download

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.settings.SettingsManager

@Singleton
class DownloaderFactoryImpl @Inject constructor(
    private val httpManager: HttpManager,
    @Suppress("unused") private val settingsManager: SettingsManager,
    private val interceptor: DownloadRequestInterceptor,
) : DownloaderFactory {
    override fun create(request: DownloadRequest, dest: File): Downloader =
        HttpDownloader(httpManager, interceptor.intercept(request), dest)
}
