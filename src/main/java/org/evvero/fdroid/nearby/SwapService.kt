package org.evvero.fdroid.nearby

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.evvero.CompatibilityChecker
import org.evvero.database.Repository
import org.evvero.download.DownloadRequest
import org.evvero.download.DownloaderFactory
import org.evvero.index.IndexParser
import org.evvero.index.SigningException
import org.evvero.ui.nearby.PeerRepo

/**
 * Serves the chosen installed apps as a signed local repository over HTTP on this device's address, and
 * fetches a peer's repository through the app's [DownloaderFactory]. Bound by [SwapWorkflowActivity].
 */
@AndroidEntryPoint
class SwapService : Hilt_SwapService() {

    @Inject
    lateinit var downloaderFactory: DownloaderFactory

    private var server: SwapHttpServer? = null

    /** The running repository's address, or null when not serving. */
    var repoUrl: String? = null
        private set

    inner class LocalBinder : Binder() {
        val service: SwapService get() = this@SwapService
    }

    override fun onBind(intent: Intent): IBinder = LocalBinder()

    /** Builds the repository of [packageNames], starts serving it and returns its address and fingerprint. */
    suspend fun startSwap(packageNames: List<String>): Pair<String, String> = withContext(Dispatchers.IO) {
        // Stopping any earlier server first frees its port.
        stopSwap()
        val signer = LocalRepoSigner(this@SwapService)
        // Server threads read this map while it is being filled here.
        val files = ConcurrentHashMap<String, File>()
        // The server is created before the repository because the URL written into it needs the
        // bound port, which may differ from DEFAULT_PORT.
        val srv = SwapHttpServer(files).also { server = it }
        val url = "http://${localAddress(this@SwapService)}:${srv.port}"
        files.putAll(LocalRepoBuilder(this@SwapService, signer).build(File(cacheDir, "swap-repo"), url, packageNames))
        // Serving starts only after every file is in the map.
        srv.start()
        repoUrl = url
        url to signer.fingerprint
    }

    fun stopSwap() {
        server?.stop()
        server = null
        repoUrl = null
    }

    /**
     * Downloads and verifies a peer's entry.jar and index. [fingerprint], when known (from the QR code),
     * must match the peer's signing certificate.
     */
    suspend fun connect(address: String, fingerprint: String?): PeerRepo = withContext(Dispatchers.IO) {
        // Cleared first so files from an earlier peer are never reused.
        val dir = File(cacheDir, "swap-peer").apply { deleteRecursively(); mkdirs() }
        val jar = File(dir, IndexParser.ENTRY_JAR)
        downloaderFactory.create(DownloadRequest("/" + IndexParser.ENTRY_JAR, listOf(address)), jar).download()
        val (entryBytes, certFingerprint) = IndexParser.verifyEntryJar(jar.readBytes())
        // The comparison ignores case, so an upper-case hex fingerprint matches. With no
        // fingerprint, the certificate is not compared.
        if (fingerprint != null && !fingerprint.equals(certFingerprint, ignoreCase = true)) {
            throw SigningException("Fingerprint mismatch")
        }
        val entry = IndexParser.parseEntry(entryBytes)
        val indexFile = File(dir, "index-v2.json")
        // the downloader checks the index's size and hash
        downloaderFactory.create(DownloadRequest(entry.index.name, listOf(address), entry.index.sha256, entry.index.size), indexFile)
            .download()
        val index = IndexParser.parseIndex(indexFile.readText())
        val parsed = IndexParser.toParsedIndex(PEER_REPO_ID, index, certFingerprint, CompatibilityChecker(this@SwapService))
        val repo = Repository(
            repoId = PEER_REPO_ID, address = address, name = parsed.info.name,
            description = parsed.info.description, icon = null, fingerprint = certFingerprint, enabled = true,
            timestamp = parsed.info.timestamp, lastUpdated = System.currentTimeMillis(), mirrors = emptyList(),
            webBaseUrl = null, weight = 0,
        )
        // Keeps each app with only its highest versionCode. Apps without any version are dropped.
        val apps = parsed.apps.mapNotNull { app ->
            parsed.versions.filter { it.packageName == app.packageName }.maxByOrNull { it.versionCode }?.let { app to it }
        }
        PeerRepo(repo, apps)
    }

    override fun onDestroy() {
        stopSwap()
        super.onDestroy()
    }

    companion object {
        /** Not a database id: apps of a peer are installed straight from it. */
        const val PEER_REPO_ID = -1L

        /** This device's Wi-Fi IPv4 address, else its other local network (hotspot) address, else loopback. */
        fun localAddress(context: Context): String {
            @Suppress("DEPRECATION")
            val wifi = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.ipAddress ?: 0
            // ipAddress is little-endian, lowest byte first, so 0x0101A8C0 gives 192.168.1.1. A
            // value of 0 means there is no Wi-Fi address.
            if (wifi != 0) return InetAddress.getByAddress(ByteArray(4) { (wifi shr 8 * it).toByte() }).hostAddress!!
            val addresses = try {
                NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .filter { it.isUp && !it.isLoopback }
                    .flatMap { it.inetAddresses.toList() }
                    .filterIsInstance<Inet4Address>()
            } catch (e: Exception) {
                // A failed interface enumeration falls through to loopback.
                emptyList()
            }
            // A site-local address such as 192.168.x.x wins over other IPv4 addresses.
            return (addresses.firstOrNull { it.isSiteLocalAddress } ?: addresses.firstOrNull())?.hostAddress
                ?: InetAddress.getLoopbackAddress().hostAddress!!
        }
    }
}
