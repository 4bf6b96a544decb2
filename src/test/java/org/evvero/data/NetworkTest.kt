package org.evvero.data

import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkInfo
import android.net.NetworkInfo.DetailedState.CONNECTED
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.evvero.download.*
import org.evvero.settings.SettingsManager
import org.evvero.singleton
import org.evvero.stubs.repo.RepoServer
import org.evvero.utils.Hex
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkTest : Served() {
    private val bytes = ByteArray(100_000) { it.toByte() }.also { File(root, "f.bin").writeBytes(it) }
    private val settings = singleton<SettingsManager>()

    @Test
    fun networkStateFollowsConnectivity() = runBlocking<Unit> {
        val cm = shadowOf(ctx.getSystemService(ConnectivityManager::class.java))
        suspend fun expect(online: Boolean, warn: Boolean, info: NetworkInfo? = null) {
            if (info != null || !online) cm.setActiveNetworkInfo(info)
            cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(0)) }
            withTimeout(5000) { singleton<NetworkMonitor>().networkState.first { it.isOnline == online && it.showWarningDialog == warn } }
        }
        expect(true, true) // metered mobile
        settings.meteredAllowed = true
        expect(true, false)
        settings.meteredAllowed = false
        expect(true, false, ShadowNetworkInfo.newInstance(CONNECTED, TYPE_WIFI, 0, true, true))
        expect(false, false)
    }

    @Test
    fun downloadVerifiesAndFallsBackToAMirror() = runBlocking<Unit> {
        val dead = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" }
        val request = DownloadRequest("/f.bin", listOf(dead, server.address), Hex.sha256(bytes), bytes.size.toLong())
        val dest = File(ctx.cacheDir, "f")
        var progress = 0L
        singleton<DownloaderFactory>().create(request, dest).apply { progressListener = { read, _ -> progress = read } }.download()
        assertEquals(bytes.size.toLong(), progress)
        assertArrayEquals(bytes, dest.readBytes())
        for (bad in listOf(request.copy(sha256 = "0".repeat(64)), request.copy(size = 5))) {
            dest.delete()
            assertThrows(HashMismatchException::class.java) { runBlocking { singleton<DownloaderFactory>().create(bad, dest).download() } }
            assertEquals(0, ctx.cacheDir.list()!!.size)
        }
    }

    @Test
    fun mirrorOrderFollowsTheChooser() {
        val mirrors = listOf("https://r.example.org", "https://m.example.us", "https://m.example.de", "https://m.example.com")
        val manager = singleton<FDroidMirrorParameterManager>()
        settings.mirrorChooser = "PreferForeign"
        assertEquals(listOf(0, 2, 3, 1).map(mirrors::get), manager.orderMirrors(mirrors))
        settings.mirrorChooser = "Random"
        val orders = (1..30).map { manager.orderMirrors(mirrors) }
        assertTrue(orders.all { it[0] == mirrors[0] && it.toSet() == mirrors.toSet() } && orders.toSet().size > 1)
    }

    @Test
    fun dnsCacheKeepsAndReusesAddressesOnlyWhenOn() = runBlocking<Unit> {
        val cache = singleton<DnsCache>()
        suspend fun get(host: String, s: RepoServer = server) =
            singleton<HttpManager>().getBytes(DownloadRequest("/f.bin", listOf(s.address.replace("127.0.0.1", host))))
        val loopback = listOf(InetAddress.getLoopbackAddress())
        get("localhost")
        assertNull(cache.lookup("localhost"))
        cache.insert("stand-in.test", loopback)
        assertThrows(Exception::class.java) { runBlocking { get("stand-in.test") } }
        settings.useDnsCache = true
        get("localhost", RepoServer(root)) // a new connection, so a new lookup
        assertNotNull(DnsCache(settings).lookup("localhost")) // kept across restarts
        cache.insert("stand-in.test", loopback)
        get("stand-in.test")
    }

    @Test
    fun imagesLoadThroughCoil() = runBlocking {
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", File(root, "i.png"))
        val request = ImageRequest.Builder(ctx).data(DownloadRequest("/i.png", listOf(server.address))).build()
        assertTrue(SingletonImageLoader.get(ctx).execute(request) is SuccessResult)
    }
}
