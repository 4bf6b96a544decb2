/*
 * Tests the filter hint on the app list. It shows on first opening and dims everything except the
 * filter button. Got it, a tap outside and back each dismiss it and clear the onboarding flag. The
 * pixel checks draw the activity window into a bitmap, and the last test drives the hint library
 * directly with changing content.
 */
package org.evvero.browse

import android.graphics.*
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.*
import com.belnonor.compose.hints.*
import org.evvero.*
import org.evvero.settings.OnboardingManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics make drawing the decor view produce real pixels for the dimming checks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingHintsTest : UiTest() {
    private val hint = "Sort and filter"

    /**
     * Unlike DiscoverTest, this does not mark the hint as seen, so the hint appears on the list.
     */
    private fun openList() {
        add(DiscoverTest.server)
        waitFor("Device")
        click("All apps")
        waitFor(hint)
    }

    private fun dismissed() {
        compose.waitUntil { !has(hint) }
        assert(!singleton<OnboardingManager>().showFilterOnboarding.value)
        compose.onNodeWithContentDescription("Filter").assertExists()
    }

    /** Pixels just inside the filter button and 30 px left of it. */
    private fun pixels(): List<Int> {
        val b = compose.onNodeWithContentDescription("Filter").fetchSemanticsNode().boundsInWindow
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        // Sampled at the button's vertical center: 2 px lands inside the button, and -30 px lands
        // 30 px to its left.
        return listOf(2, -30).map { bitmap.getPixel(b.left.toInt() + it, b.center.y.toInt()) }
    }

    @Test
    fun theHintDimsAllButTheFilterButtonOnceAndGotItDismissesIt() {
        openList()
        // While the dimming is shown, the two samples differ; after dismissal they match.
        assert(pixels().distinct().size == 2)
        click("Got it")
        dismissed()
        assertEquals(1, pixels().distinct().size)
        compose.onNodeWithContentDescription("Back").performClick()
        // Reopening the list after dismissal must not bring the hint back.
        click("All apps")
        compose.waitForIdle()
        assert(!has(hint))
    }

    @Test
    fun aTapOutsideDismissesWithoutOpeningTheApp() {
        openList()
        // A row whose top is 40 px below the Got it button counts as a tap outside the hint.
        val below = compose.onNodeWithText("Got it").fetchSemanticsNode().boundsInRoot.bottom + 40
        click(listOf("Alpha", "Beta", "Gamma").first { top(it) > below })
        dismissed()
        assert(!has("Versions"))
    }

    @Test
    fun backDismissesAndStaysOnTheList() {
        openList()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        dismissed()
    }

    @Test
    fun theHintShowsTheContentItWasLastGiven() {
        // Held in snapshot state, so assigning new content recomposes the hint with it.
        var content: @Composable AnimatedVisibilityScope.() -> Unit by mutableStateOf({ Text("One") })
        compose.runOnUiThread {
            compose.activity.setContent {
                HintHost {
                    val anchor = rememberHintAnchorState(rememberHint(content = content))
                    Box(Modifier.hintAnchor(anchor))
                    HintOverlay(listOf(listOf(anchor)), 0, {}, {})
                }
            }
        }
        waitFor("One")
        content = { Text("Two") }
        waitFor("Two")
    }
}
