/*
 * Holds the shared UI test base and the browsing tests. serve builds a signed repository with
 * per-app metadata, and UiTest starts the real main activity on a tall window. DiscoverTest checks
 * the discover page, the sortable and filterable app list, and search with its saved history. Each
 * test adds the served repository through RepoManager, then polls the Compose tree by visible
 * text.
 */
package org.evvero.browse

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.*
import org.evvero.*
import org.evvero.index.RepoManager
import org.evvero.search.*
import org.evvero.settings.*
import org.evvero.stubs.repo.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Serves [apks] as a repository; [meta]: package to name, summary, category, ms updated after now. */
fun serve(apks: List<File>, name: String = "Test repo", meta: Map<String, List<Any>> = emptyMap()): RepoServer {
    val root = Files.createTempDirectory(Fixtures.dir.toPath(), "repo").toFile()
    return RepoServer(root).also {
        // Packages missing from meta get no extra fields.
        RepoBuilder.build(root, apks, name, Fixtures.repoKey, it.address) { pkg ->
            val m = meta[pkg] ?: return@build
            // Index 0 becomes the name and index 1 the summary, each as an en-US localized object.
            listOf("name", "summary").forEachIndexed { i, k -> putJsonObject(k) { put("en-US", m[i] as String) } }
            putJsonArray("categories") { add(m[2] as String) }
            // as binds tighter than +, so this is now plus the offset: Gamma's 2000 lands after
            // Alpha's 1000 and Beta's 0, giving the latest-first order the list test expects.
            put("lastUpdated", System.currentTimeMillis() + m[3] as Int)
        }
    }
}

/** The running app on a tall phone window, with repositories served by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
abstract class UiTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    fun add(server: RepoServer) = runBlocking { singleton<RepoManager>().addRepository(server.address) }
    /**
     * Polls for up to ten seconds; matches are counted over all nodes, so duplicate texts still
     * pass.
     */
    fun waitFor(text: String) = compose.waitUntil(10_000) { has(text) }
    fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    /**
     * Top edges in root coordinates, compared to check the order of list rows.
     */
    fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
}

class DiscoverTest : UiTest() {
    companion object {
        val server by lazy {
            serve(
                listOf(Fixtures.apk("t.a", 1), Fixtures.apk("t.b", 1, minSdk = 99), Fixtures.apk("t.c", 1)),
                meta = mapOf(
                    "t.a" to listOf("Alpha", "Draws maps offline", "Navigation", 1000),
                    "t.b" to listOf("Beta", "Old tool", "System", 0),
                    "t.c" to listOf("Gamma", "Fresh tool", "System", 2000),
                ),
            )
        }
    }

    private fun start() {
        // Marks the filter hint as seen, so its overlay does not cover the list in these tests.
        singleton<OnboardingManager>().onFilterOnboardingSeen()
        add(server)
        waitFor("Device")
    }

    @Test
    fun discoverShowsNewUpdatedAndCategoriesAChipOpensItsList() {
        start()
        listOf("New apps", "Recently updated", "Interests", "Navigation", "Alpha", "Gamma").forEach { assert(has(it)) { it } }
        click("System")
        waitFor("Beta")
        assert(has("Gamma") && !has("Alpha"))
    }

    @Test
    fun appListSortsByLatestOrNameAndHidesIncompatible() {
        start()
        click("All apps")
        waitFor("Beta")
        // The default sort is latest update first: Gamma, then Alpha, then Beta.
        assert(top("Gamma") < top("Alpha") && top("Alpha") < top("Beta"))
        compose.onNodeWithContentDescription("Filter").performClick()
        click("Name")
        compose.waitUntil { top("Alpha") < top("Beta") && top("Beta") < top("Gamma") }
        click("Only compatible apps")
        // Beta needs SDK 99, so it is the only app that disappears.
        compose.waitUntil { !has("Beta") }
        assert(singleton<SettingsManager>().filterIncompatible)
    }

    @Test
    fun searchFindsBySummaryAndKeepsTenSearches() {
        start()
        click("Search apps")
        compose.onNode(hasSetTextAction()).performTextInput("maps")
        // Only Alpha's summary contains maps, so this checks matching on summaries.
        waitFor("Alpha")
        assert(!has("Beta") && !has("Gamma"))
        compose.onNode(hasSetTextAction()).performImeAction()
        // A fresh instance built from the context sees only what was stored.
        fun saved() = SearchHistoryManager(getApplicationContext()).searches.value.map { it.query }
        assertEquals(listOf("maps"), saved())
        repeat(11) { singleton<SearchManager>().onSearchSubmitted("q$it") }
        // After maps and q0 to q10 are submitted, only the newest ten remain, newest first: q10
        // down to q1.
        assertEquals((10 downTo 1).map { "q$it" }, saved())
    }
}
