package org.evvero.download

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.settings.SettingsManager

@Singleton
class DownloaderFactoryImpl @Inject constructor(
    private val httpManager: HttpManager,
    private val settingsManager: SettingsManager,
    private val interceptor: DownloadRequestInterceptor,
) : DownloaderFactory {
    override fun create(request: DownloadRequest, dest: File): Downloader {
        val r = interceptor.intercept(request)
        return HttpDownloader(httpManager, r.copy(proxy = r.proxy ?: settingsManager.proxyUrl), dest)
    }
}
