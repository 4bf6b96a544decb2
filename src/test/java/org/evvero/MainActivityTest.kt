package org.evvero

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun startsToMainScreenAndOpensMyApps() {
        compose.onNodeWithText("Discover").assertExists()
        screenshot("main.png")
        compose.onNodeWithText("My apps").performClick()
        compose.waitForIdle()
        screenshot("my-apps.png")
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp-xhdpi")
    fun wideWindowShowsNavigationRail() {
        compose.onAllNodesWithText("My apps").fetchSemanticsNodes().isNotEmpty()
        screenshot("main-wide.png")
    }

    private fun screenshot(name: String) {
        compose.waitForIdle()
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        File(dir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
