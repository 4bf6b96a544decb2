/*
 * Robolectric tests that start MainActivity with native graphics and check where the "My apps"
 * navigation item lands in a tall phone-sized window and in a wide window, saving a PNG of each
 * state. Labels are looked up through text from string resources, not hard-coded. screenshot waits
 * for idle before drawing the decor view, so each image shows the settled screen.
 */
package org.evvero

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app starts as the launcher starts it; the README's start command runs this class and keeps its PNGs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun startsToMainScreenAndOpensMyApps() {
        compose.onNodeWithText(text(R.string.app_name)).assertExists()
        val myApps = compose.onNodeWithText(text(R.string.menu_apps_my))
        // In an 891 dp tall window, a top edge below 700 dp places the item in a bar along the
        // bottom.
        assertTrue("bottom bar", myApps.getUnclippedBoundsInRoot().top > 700.dp)
        screenshot("main.png")
        myApps.performClick()
        // The empty-list text may appear only after asynchronous loading, so the test polls for
        // it; waitUntil fails once its default timeout passes.
        compose.waitUntil { compose.onAllNodesWithText(text(R.string.my_apps_empty)).fetchSemanticsNodes().isNotEmpty() }
        screenshot("my-apps.png")
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp-xhdpi")
    fun wideWindowShowsNavigationRail() {
        val bounds = compose.onNodeWithText(text(R.string.menu_apps_my)).getUnclippedBoundsInRoot()
        // In a 1000 dp wide window, an item near the left edge and high up indicates a side rail
        // rather than a bottom bar.
        assertTrue("rail at the side", bounds.left < 100.dp && bounds.top < 300.dp)
        screenshot("main-wide.png")
    }

    private fun screenshot(name: String) {
        compose.waitForIdle()
        val decor = compose.activity.window.decorView
        // The bitmap matches the decor view's pixel size: at xhdpi (2×), 411 dp becomes 822 px.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory. mkdirs does nothing when the folder
        // already exists, and each run overwrites files with the same name.
        val dir = File("target/screenshots").apply { mkdirs() }
        File(dir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
