// Stand-in for the repository server (and an IPFS gateway): serves a folder over HTTP on localhost, used by runs and tests.
package org.evvero.stubs.repo

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Serves the files under [root] at [address]; `/ipfs/<cid>` serves files registered with [serveCid]. */
class RepoServer(private val root: File) : AutoCloseable {
    private val recorded = CopyOnWriteArrayList<String>()
    private val cids = ConcurrentHashMap<String, File>()
    private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "repo-server").apply { isDaemon = true }
    }
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { handle(it) }
            executor = this@RepoServer.executor
            start()
        }

    /** `http://127.0.0.1:<port>`, without a trailing slash. */
    val address: String = "http://127.0.0.1:${server.address.port}"

    fun url(path: String): String = "$address/${path.trimStart('/')}"

    /** Paths of the requests received so far, in order. */
    val requests: List<String> get() = recorded.toList()

    fun clearRequests() = recorded.clear()

    /** Makes `/ipfs/<cid>` serve [file]. */
    fun serveCid(cid: String, file: File) {
        cids[cid] = file
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            respond(ex)
        } finally {
            ex.close()
        }
    }

    private fun respond(ex: HttpExchange) {
        val path = ex.requestURI.path ?: "/"
        recorded += path
        val method = ex.requestMethod.uppercase()
        if (method != "GET" && method != "HEAD") return ex.sendResponseHeaders(405, -1)
        val file = if (path.startsWith("/ipfs/")) {
            // Only CIDs registered with serveCid resolve, anything else gives 404, and any
            // sub-path after the CID still serves that same file; a real IPFS gateway fetches any
            // CID from the network.
            cids[path.removePrefix("/ipfs/").substringBefore('/')]
        } else {
            File(root, path.trimStart('/')).takeIf {
                it.canonicalPath.startsWith(root.canonicalPath + File.separator)
            }
        }
        if (file == null || !file.isFile) return ex.sendResponseHeaders(404, -1)
        ex.responseHeaders.add("Content-Type", if (file.name.endsWith(".json")) "application/json" else "application/octet-stream")
        if (method == "HEAD") {
            ex.responseHeaders.add("Content-Length", file.length().toString())
            ex.sendResponseHeaders(200, -1)
        } else {
            ex.sendResponseHeaders(200, file.length())
            file.inputStream().use { it.copyTo(ex.responseBody) }
        }
    }

    companion object {
        /** The real CIDv1 of [file] as a raw block (multibase base32 of 0x01 0x55 0x12 0x20 + sha256). */
        fun cidOf(file: File): String {
            val bytes = byteArrayOf(0x01, 0x55, 0x12, 0x20) + sha256(file)
            val alphabet = "abcdefghijklmnopqrstuvwxyz234567"
            val sb = StringBuilder("b")
            var buffer = 0
            var bits = 0
            for (b in bytes) {
                buffer = (buffer shl 8) or (b.toInt() and 0xff)
                bits += 8
                while (bits >= 5) {
                    sb.append(alphabet[(buffer shr (bits - 5)) and 31])
                    bits -= 5
                }
            }
            if (bits > 0) sb.append(alphabet[(buffer shl (5 - bits)) and 31])
            return sb.toString()
        }
    }
}
