/*
 * Serves a fixed map of request paths to files over plain HTTP/1.0. It answers GET with headers
 * and body, HEAD with headers only, and other methods with 405. The constructor binds the
 * listening socket right away, so port is known before start is called. start runs an accept loop
 * on the cached pool and hands each accepted connection to serve on another pool thread. stop
 * closes the socket, which makes the blocked accept throw and ends the loop, and then interrupts
 * the pool threads. The map is looked up on every request, so entries added after construction are
 * served too.
 */
package org.evvero.fdroid.nearby

import java.io.BufferedOutputStream
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.Executors
import mu.KotlinLogging

private val log = KotlinLogging.logger {}

/** A tiny HTTP/1.0 server answering GET and HEAD for a fixed set of files (path -> file). */
class SwapHttpServer(private val files: Map<String, File>, port: Int = DEFAULT_PORT) {
    /**
     * reuseAddress is set before bind so that a port left in TIME_WAIT can be bound again. If the
     * port is taken, the socket falls back to port 0, where the system picks a free port, and port
     * then reports that one.
     */
    private val socket: ServerSocket = try {
        ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(port)) }
    } catch (e: BindException) {
        ServerSocket(0)
    }
    private val pool = Executors.newCachedThreadPool()
    val port: Int get() = socket.localPort

    fun start() {
        pool.execute {
            // Once stop closes the socket, accept throws SocketException, and the break ends the
            // loop.
            while (!socket.isClosed) {
                val client = try {
                    socket.accept()
                } catch (e: SocketException) {
                    break
                }
                pool.execute { serve(client) }
            }
        }
    }

    fun stop() {
        socket.close()
        pool.shutdownNow()
    }

    /**
     * Reads only the request line, skips headers up to the blank line, then writes one response;
     * use closes the client socket afterwards. Any exception, including the 30-second read
     * timeout, is only logged.
     */
    private fun serve(client: Socket) = client.use {
        try {
            client.soTimeout = 30_000
            val input = client.getInputStream().bufferedReader(Charsets.ISO_8859_1)
            // A connection that ends before sending a request line is closed without any reply.
            val parts = input.readLine()?.split(' ') ?: return@use
            while (!input.readLine().isNullOrEmpty()) Unit // headers
            val out = BufferedOutputStream(client.getOutputStream())
            val method = parts.getOrNull(0)
            // The query string is cut before lookup, so "/entry.jar?x=1" uses the "/entry.jar"
            // key. A request line with no path falls back to "/".
            val path = parts.getOrNull(1)?.substringBefore('?') ?: "/"
            val file = files[path]
            when {
                method != "GET" && method != "HEAD" -> out.head(405, "Method Not Allowed", 0, "text/plain")
                // A path whose file is missing, or is a directory, gets 404 just like an unknown
                // path.
                file == null || !file.isFile -> out.head(404, "Not Found", 0, "text/plain")
                else -> {
                    out.head(200, "OK", file.length(), contentType(path))
                    if (method == "GET") file.inputStream().use { it.copyTo(out) }
                }
            }
            out.flush()
        } catch (e: Exception) {
            log.warn { "Swap request failed: $e" }
        }
    }

    /**
     * Connection: close tells the client the socket ends after this response, since serve answers
     * one request per connection.
     */
    private fun BufferedOutputStream.head(code: Int, reason: String, length: Long, type: String) = write(
        "HTTP/1.0 $code $reason\r\nContent-Type: $type\r\nContent-Length: $length\r\nConnection: close\r\n\r\n"
            .toByteArray(Charsets.ISO_8859_1),
    )

    private fun contentType(path: String) = when {
        path.endsWith(".apk") -> "application/vnd.android.package-archive"
        path.endsWith(".json") -> "application/json"
        path.endsWith(".jar") -> "application/java-archive"
        else -> "application/octet-stream"
    }

    companion object {
        const val DEFAULT_PORT = 8888
    }
}
