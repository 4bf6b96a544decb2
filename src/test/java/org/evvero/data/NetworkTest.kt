/*
 * Checks the networking singletons against a local server: NetworkMonitor's online and
 * metered-warning state, verified downloads with mirror fallback, mirror ordering, the optional
 * DNS cache and image loading through Coil. The Served base class supplies the context, a served
 * root folder and its server.
 */
package org.evvero.data

import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import coil3.SingletonImageLoader
import coil3.request.*
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.*
import org.evvero.download.*
import org.evvero.settings.SettingsManager
import org.evvero.*
import org.evvero.stubs.repo.*
import org.evvero.utils.Hex
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class NetworkTest : Served() {
    // A 99,999-byte file served as /f, where byte i holds i truncated to a byte.
    private val bytes = ByteArray(99_999) { it.toByte() }.also { File(root, "f").writeBytes(it) }
    private val settings = singleton<SettingsManager>()

    @Test
    fun networkState() {
        val cm = shadowOf(ctx.getSystemService(ConnectivityManager::class.java))
        fun expect(online: Boolean, warn: Boolean) {
            // Reports each callback's network as lost so that the monitor recomputes its state
            // before the check.
            cm.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(0)) }
            val state = singleton<NetworkMonitor>().networkState.value
            assertEquals(online to warn, state.isOnline to state.showWarningDialog)
        }
        // Online on a metered network shows the warning unless metered use is allowed.
        expect(true, true) // metered mobile
        settings.meteredAllowed = true
        expect(true, false)
        settings.meteredAllowed = false
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, 1, 0, true, true)) // wifi
        expect(true, false)
        cm.setActiveNetworkInfo(null)
        expect(false, false)
    }

    @Test
    fun downloadVerifiesAndFallsBack() = runBlocking<Unit> {
        // The first mirror is expected to fail, so the download succeeds only by falling back to
        // the served address.
        val request = DownloadRequest("/f", listOf("http://127.0.0.1:1", server.address), Hex.sha256(bytes), bytes.size.toLong())
        val dest = File(ctx.cacheDir, "f")
        var progress = 0L
        val f = singleton<DownloaderFactory>()
        f.create(request, dest).apply { progressListener = { read, _ -> progress = read } }.download()
        assertEquals(99_999L, progress)
        assertArrayEquals(bytes, dest.readBytes())
        // A wrong hash and a wrong size both end in HashMismatchException, and no file is left in
        // the cache folder.
        for (bad in listOf(request.copy(sha256 = "0".repeat(64)), request.copy(size = 5))) {
            dest.delete()
            assertThrows(HashMismatchException::class.java) { runBlocking { f.create(bad, dest).download() } }
            assertEquals(0, ctx.cacheDir.list()!!.size)
        }
    }

    @Test
    fun mirrorOrder() {
        val mirrors = listOf("http://a.org", "http://b.us", "http://c.de", "http://d.com")
        val manager = singleton<FDroidMirrorParameterManager>()
        settings.mirrorChooser = "PreferForeign"
        // PreferForeign keeps the first mirror first and here moves only b.us to the end.
        assertEquals(listOf(0, 2, 3, 1).map(mirrors::get), manager.orderMirrors(mirrors))
        settings.mirrorChooser = "Random"
        val orders = (1..30).map { manager.orderMirrors(mirrors) }
        // Random order still keeps the first mirror first and keeps every entry; 30 calls must
        // give at least two different orders.
        assertTrue(orders.all { it[0] == mirrors[0] && it.toSet() == mirrors.toSet() } && orders.toSet().size > 1)
    }

    @Test
    fun dnsCacheOnlyWhenOn() = runBlocking<Unit> {
        val cache = singleton<DnsCache>()
        suspend fun get(host: String, s: RepoServer = server) =
            singleton<HttpManager>().getBytes(DownloadRequest("/f", listOf(s.address.replace("127.0.0.1", host))))
        get("localhost")
        // With the cache off, a successful lookup is not stored.
        assertNull(cache.lookup("localhost"))
        settings.useDnsCache = true
        val other = RepoServer(root) // new connections
        get("localhost", other)
        assertNotNull(DnsCache(settings).lookup("localhost")) // kept across restarts
        // This host name resolves only through the inserted entry, so the next request succeeds
        // only by using the cache.
        cache.insert("stand-in.test", listOf(InetAddress.getLoopbackAddress()))
        get("stand-in.test")
        settings.useDnsCache = false
        // With the cache off, the same host can no longer be resolved on a fresh server.
        assertThrows(Exception::class.java) { runBlocking { get("stand-in.test", other) } }
    }

    @Test
    fun imagesThroughCoil() = runBlocking {
        // Serves the launcher icon folder, so Coil must fetch a DownloadRequest through the app's
        // image loader.
        val icon = DownloadRequest("/ic_launcher.png", listOf(RepoServer(File("src/main/res/mipmap")).address))
        assertTrue(SingletonImageLoader.get(ctx).execute(ImageRequest.Builder(ctx).data(icon).build()) is SuccessResult)
    }
}
