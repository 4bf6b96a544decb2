package org.evvero.download

import java.io.File
import org.evvero.utils.Hex

/** Downloads one request through [HttpManager]; a finished, verified [dest] is not fetched again. */
class HttpDownloader(
    private val httpManager: HttpManager,
    val request: DownloadRequest,
    val dest: File,
) : Downloader() {
    @Volatile
    private var cancelled = false

    override suspend fun download() {
        val sha = request.sha256
        if (sha != null && dest.isFile && (request.size == null || dest.length() == request.size) &&
            Hex.sha256(dest).equals(sha, ignoreCase = true)
        ) {
            progressListener?.invoke(dest.length(), dest.length())
            return
        }
        httpManager.download(request, dest) { read, total ->
            if (cancelled) throw DownloadCancelledException()
            progressListener?.invoke(read, total)
        }
    }

    override fun cancel() {
        cancelled = true
    }
}
