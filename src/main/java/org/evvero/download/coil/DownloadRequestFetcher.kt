package org.evvero.download.coil

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import okio.Buffer
import org.evvero.download.DownloadRequest
import org.evvero.download.HttpManager

/** Loads images (icons, screenshots) that are repository files through [HttpManager]. */
class DownloadRequestFetcher(
    private val request: DownloadRequest,
    private val options: Options,
    private val httpManager: HttpManager,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        val bytes = httpManager.getBytes(request)
        return SourceFetchResult(
            source = ImageSource(Buffer().write(bytes), options.fileSystem),
            mimeType = null,
            dataSource = DataSource.NETWORK,
        )
    }

    class Factory(private val httpManager: HttpManager) : Fetcher.Factory<DownloadRequest> {
        override fun create(data: DownloadRequest, options: Options, imageLoader: ImageLoader): Fetcher =
            DownloadRequestFetcher(data, options, httpManager)
    }
}
