/*
 * Drives the repository screens of the main activity through Compose UI tests under Robolectric,
 * checking both what is shown and what the app's database then holds. The helpers wrap node
 * lookups: waitFor polls for any node whose text contains the given text, and click waits that way
 * before clicking the node whose whole text matches. The first test walks the add-repository
 * dialog through each of its error messages before adding a served repository. The second adds a
 * repository directly, republishes it, and then drives update, disable, re-enable and delete from
 * its details screen.
 */
package org.evvero.repos

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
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
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

const val PKG = "org.example.one"
const val PKG2 = "org.example.two"
/**
 * Address of a served repository that is closed before its address is returned, so nothing listens
 * there and a fetch from it cannot connect; the lazy block runs once, on first use.
 */
val closed by lazy { Fixtures.serveRepo(emptyList()).run { close(); address } }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RepositoriesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private fun apps() = singleton<FDroidDatabase>().getApps().map { it.packageName }
    private fun node(text: String) = compose.onNodeWithText(text)
    private fun desc(text: String) = compose.onNodeWithContentDescription(text).performClick()

    /**
     * The match is a substring one, so waiting for "Last checked for updates" is also satisfied by
     * "Last checked for updates: never"; waitUntil throws if nothing matches within 30 seconds.
     */
    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The wait uses a substring match but the click needs a node whose whole text equals the
     * argument, so callers must pass the exact label.
     */
    private fun click(text: String) = waitFor(text).also { node(text).performClick() }

    private fun openRepos() = desc("More options").also { click("Repositories") }

    @Test
    fun addsRepositoryThroughScreenWithEachError() {
        val served = Fixtures.serveRepo(listOf(Fixtures.apk(PKG, 1)))
        openRepos()
        waitFor("Last checked for updates: never")
        desc("Add repository")
        // Both fields are replaced on every call, so a value typed for an earlier case does not
        // carry over; the fingerprint defaults to an empty field.
        fun fetch(address: String, expect: String, fingerprint: String = "") {
            node("Fingerprint (SHA-256)").performTextReplacement(fingerprint)
            node("Repository address").performTextReplacement(address)
            click("Next")
            waitFor(expect)
        }
        fetch("http://", "not a valid repository address")
        fetch(closed, "Could not reach")
        // 32 repetitions of "00" give 64 hex digits, the length of a SHA-256 fingerprint, so the
        // value passes as well formed and the failure is the mismatch itself.
        fetch(served.address, "fingerprint does not match", "00".repeat(32))
        fetch(served.address, "1 app")
        node("Test repo").assertExists()
        click("Add")
        waitFor("Last checked for updates")
        // The repository just added must appear with its toggle on, that is, enabled.
        compose.onNode(isToggleable() and hasAnyAncestor(hasText(served.address))).assertIsOn()
        node("Last checked for updates: never").assertDoesNotExist()
        assertEquals(listOf(PKG), apps())
        desc("Add repository")
        // The same address with a trailing slash must still be recognised as an existing
        // repository.
        fetch(served.address + "/", "already in your list")
    }

    @Test
    fun detailsUpdateDisableAndDelete() {
        val root = Files.createTempDirectory(Fixtures.dir.toPath(), "repo").toFile()
        val server = RepoServer(root)
        fun publish(vararg pkgs: String) = RepoBuilder.build(root, pkgs.map { Fixtures.apk(it, 1) }, "Own repo", Fixtures.repoKey, server.address)
        publish(PKG)
        // The repository is stored while it holds one app; republishing with two afterwards gives
        // the manual update something new to fetch.
        runBlocking { singleton<RepoManager>().addRepository(server.address) }
        publish(PKG, PKG2)
        // Seeds a cached lookup for the server's host; the assertion after the update expects
        // updating to have dropped this entry.
        singleton<DnsCache>().insert("127.0.0.1", listOf(InetAddress.getLoopbackAddress()))
        openRepos()
        click("Own repo")
        waitFor("1 app")
        click("Update now")
        waitFor("2 apps")
        assertNull(singleton<DnsCache>().lookup("127.0.0.1"))
        assertEquals(listOf(PKG, PKG2), apps())

        // Switching a repository off asks for confirmation and removes its apps, while switching
        // it back on needs no dialog and brings both apps back.
        compose.onNode(isToggleable()).performClick()
        click("Disable")
        compose.waitUntil(10_000) { apps().isEmpty() }
        compose.onNode(isToggleable()).performClick()
        compose.waitUntil(10_000) { apps().size == 2 }

        desc("More options")
        // The first "Delete" is the overflow menu item and the second is the confirm button of the
        // dialog that follows.
        click("Delete")
        waitFor("Delete repository?")
        click("Delete")
        waitFor("Last checked for updates")
        node("Own repo").assertDoesNotExist()
        assertEquals(listOf<String>(), apps())
    }
}
