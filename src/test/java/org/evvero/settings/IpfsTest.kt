/*
 * Checks the IPFS gateway settings screen together with the downloader. A local server acts as
 * both the repository and a gateway, and the repository lists a CIDv1 for the APK; with the user
 * gateway on, the download must go to the gateway path, and with it off, to the plain file path. A
 * second test checks which gateway addresses addUserGateway accepts.
 */
package org.evvero.settings

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.evvero.*
import org.evvero.database.FDroidDatabase
import org.evvero.download.DownloadRequest
import org.evvero.download.DownloaderFactory
import org.evvero.index.RepoManager
import org.evvero.stubs.repo.*
import org.evvero.ui.ipfs.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class IpfsTest {
    @get:Rule val compose = createAndroidComposeRule<IpfsGatewaySettingsActivity>()

    @Test fun cidGoesThroughGatewayWhileOn() = runBlocking {
        val apk = Fixtures.apk("o.ipfs", 1)
        val root = File(Fixtures.dir, "ipfs")
        val server = RepoServer(root).apply { serveCid(RepoServer.cidOf(apk), apk) }
        RepoBuilder.build(root, listOf(apk), "I", Fixtures.repoKey, server.address, ipfsCid = { RepoServer.cidOf(it) })
        val repos = singleton<RepoManager>()
        repos.addRepository(server.address)
        val v = singleton<FDroidDatabase>().getVersions("o.ipfs").single()
        val request = DownloadRequest(v.fileName, listOf(server.address), v.sha256, v.size, v.ipfsCidV1)
        // Flips the first four toggles shown before the user gateway is added; the loop below then
        // expects one request per download, all of them to the local server.
        compose.onAllNodes(isToggleable()).run { for (i in 0..3) get(i).performClick() }
        compose.onNodeWithContentDescription("Add gateway").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement(server.url("ipfs"))
        compose.onNodeWithText("Add").performClick()
        // On the first pass the single request must be /ipfs/<cid>; toggle 0 is then clicked, and
        // the second pass expects /<apk name> instead; each pass writes its own output file.
        for (on in listOf(true, false)) {
            server.clearRequests()
            singleton<DownloaderFactory>().create(request, File(Fixtures.dir, "$on.apk")).download()
            assertEquals(listOf(if (on) "/ipfs/${request.ipfsCidV1}" else "/${apk.name}"), server.requests)
            compose.onAllNodes(isToggleable())[0].performClick()
        }
        server.close()
    }

    @Test fun refusesBadGateways() {
        val added = listOf("not a url", "ftp://h/ipfs/", "http://h/ipfs", "http://h/ipfs/").map(singleton<IpfsManager>()::addUserGateway)
        // Expected results are refused, refused, accepted, refused; the last address differs from
        // the accepted one only by a trailing slash.
        assertEquals(listOf(false, false, true, false), added)
    }
}
