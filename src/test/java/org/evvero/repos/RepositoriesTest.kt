package org.evvero.repos

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.evvero.Fixtures
import org.evvero.MainActivity
import org.evvero.database.FDroidDatabase
import org.evvero.download.DnsCache
import org.evvero.index.RepoManager
import org.evvero.singleton
import org.evvero.stubs.repo.RepoBuilder
import org.evvero.stubs.repo.RepoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RepositoriesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val db get() = singleton<FDroidDatabase>()
    private fun apps() = db.getApps().map { it.packageName }

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) = waitFor(text).also { compose.onNodeWithText(text).performClick() }

    private fun openRepos() {
        compose.onNodeWithContentDescription("More options").performClick()
        click("Repositories")
    }

    @Test
    fun addsRepositoryThroughScreenWithEachError() {
        openRepos()
        waitFor("Last checked for updates: never")
        compose.onNodeWithContentDescription("Add repository").performClick()
        fun fetch(address: String, fingerprint: String, expect: String) {
            compose.onNodeWithText("Fingerprint (SHA-256)").performTextReplacement(fingerprint)
            compose.onNodeWithText("Repository address").performTextReplacement(address)
            click("Next")
            waitFor(expect)
        }
        fetch("http://", "", "not a valid repository address")
        fetch(closed, "", "Could not reach")
        fetch(served.address, "00".repeat(32), "fingerprint does not match")
        fetch(served.address, "", "1 app")
        compose.onNodeWithText("Test repo").assertExists()
        click("Add")
        waitFor("Last checked for updates")
        compose.onNode(isToggleable() and hasAnyAncestor(hasText(served.address))).assertIsOn()
        compose.onNodeWithText("Last checked for updates: never").assertDoesNotExist()
        assertEquals(listOf(PKG), apps())
        compose.onNodeWithContentDescription("Add repository").performClick()
        fetch(served.address + "/", "", "already in your list")
    }

    @Test
    fun detailsUpdateDisableAndDelete() {
        val root = Files.createTempDirectory(Fixtures.dir.toPath(), "repo").toFile()
        val server = RepoServer(root).also { RepoBuilder.build(root, listOf(apk1), "Own repo", Fixtures.repoKey, it.address) }
        runBlocking { singleton<RepoManager>().addRepository(server.address) }
        RepoBuilder.build(root, listOf(apk1, apk2), "Own repo", Fixtures.repoKey, server.address)
        singleton<DnsCache>().insert("127.0.0.1", listOf(InetAddress.getLoopbackAddress()))
        openRepos()
        click("Own repo")
        waitFor("1 app")
        click("Update now")
        waitFor("2 apps")
        assertNull(singleton<DnsCache>().lookup("127.0.0.1"))
        assertEquals(listOf(PKG, PKG2), apps())

        compose.onNode(isToggleable()).performClick()
        click("Disable")
        compose.waitUntil(10_000) { apps().isEmpty() }
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { apps().size == 2 }

        compose.onNodeWithContentDescription("More options").performClick()
        click("Delete")
        waitFor("Delete repository?")
        click("Delete")
        waitFor("Last checked for updates")
        compose.onNodeWithText("Own repo").assertDoesNotExist()
        assertEquals(emptyList<String>(), apps())
        server.close()
    }

    companion object {
        const val PKG = "org.example.one"
        const val PKG2 = "org.example.two"
        val apk1: File by lazy { Fixtures.apk(PKG, 1) }
        val apk2: File by lazy { Fixtures.apk(PKG2, 1) }
        val served by lazy { Fixtures.serveRepo(listOf(apk1)) }
        val closed by lazy { Fixtures.serveRepo(emptyList()).run { close(); address } }
    }
}
