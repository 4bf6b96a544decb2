package org.evvero.download

import java.io.File
import java.io.IOException

/** A file at [path] relative to each of [mirrors] (the repository address first, then its mirrors). */
data class DownloadRequest(
    val path: String,
    val mirrors: List<String>,
    val sha256: String? = null,
    val size: Long? = null,
    val ipfsCidV1: String? = null,
) {
    fun urlFor(mirror: String): String =
        if (path.startsWith("http://") || path.startsWith("https://")) path
        else mirror.trimEnd('/') + "/" + path.trimStart('/')
}

class DownloadCancelledException : IOException("Download cancelled")

class HashMismatchException(message: String) : IOException(message)

class HttpStatusException(val code: Int, url: String) : IOException("HTTP $code for $url")

abstract class Downloader {
    var progressListener: ((bytesRead: Long, total: Long) -> Unit)? = null

    /** Downloads, verifies, and only then moves the file into place; throws on failure. */
    abstract suspend fun download()

    abstract fun cancel()
}

interface DownloaderFactory {
    fun create(request: DownloadRequest, dest: File): Downloader
}
