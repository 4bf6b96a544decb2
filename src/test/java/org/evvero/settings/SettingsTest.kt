/*
 * Tests the settings screen of the main activity. Each test starts in settings through open, which
 * first sets up the resource library's context provider. The theme and screenshot options must
 * take effect at once and survive activity recreation. Choosing a repository update mode must
 * schedule or cancel periodic work, exporting the log must report success and failure, and the
 * entries for IPFS, panic and about must open their screens. Native graphics mode lets dark() draw
 * the real window and read a pixel.
 */
package org.evvero.settings

import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.work.*
import androidx.work.testing.*
import org.evvero.*
import org.evvero.ui.*
import org.evvero.ui.ipfs.*
import org.evvero.ui.panic.*
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1500dp")
class SettingsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    private val a get() = compose.activity

    @Before fun open() {
        // Registers the resource library's context provider under authority "r" before the screen
        // reads any strings.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "r")
        compose.onNodeWithContentDescription("More options").performClick()
        click("Settings")
    }
    private fun click(t: String) = compose.onNodeWithText(t).performClick()
    private fun secure() = a.window.attributes.flags and FLAG_SECURE != 0
    // Draws the decor view into a bitmap and samples the pixel 4 px in from the right edge at
    // mid-height; a luminance below 0.3 counts as dark.
    private fun dark() = a.window.decorView.let { v ->
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        Color.luminance(b.getPixel(v.width - 4, v.height / 2)) < 0.3f
    }

    @Test fun appliedAtOnceAndKept() {
        assertFalse(dark())
        click("Theme"); click("Dark")
        click("Prevent screenshots")
        assertTrue(dark() && secure())
        click("Dynamic colours")
        assertTrue(ViewModelProvider(a)[MainViewModel::class.java].model.value.dynamicColors)
        // Recreation proves that the settings are restored from stored preferences and not only
        // from in-memory state.
        compose.activityRule.scenario.recreate()
        assertTrue(dark() && secure() && SettingsManager(a).prefs.getBoolean("dynamicColors", false))
        // After recreation the test opens settings again from the menu before turning screenshot
        // protection off.
        open(); click("Prevent screenshots")
        assertFalse(secure())
    }

    @Test fun repoUpdatesScheduleWork() {
        // The test WorkManager must be initialised before getInstance is first called, or
        // getInstance has no instance to return.
        WorkManagerTestInitHelper.initializeTestWorkManager(a)
        // True while any work under the unique name "repoUpdatePeriodic" is not yet finished,
        // whether enqueued, running or blocked.
        fun on() = WorkManager.getInstance(a).getWorkInfosForUniqueWork("repoUpdatePeriodic").get().any { !it.state.isFinished }
        click("Repository updates"); click("Never")
        compose.waitUntil(5000) { !on() }
        click("Repository updates"); click("Always")
        compose.waitUntil(5000) { on() }
        // Both null and "Weekly" are expected to map to OnlyWifi.
        assertTrue(listOf(null, "Weekly").all { it.toAutoUpdateValue().name == "OnlyWifi" })
    }

    @Test fun exportsLog() {
        val ok = Uri.parse("content://d/l")
        shadowOf(a.contentResolver).registerOutputStream(ok, java.io.ByteArrayOutputStream())
        // The first pass returns a URI with a registered output stream and expects success; the
        // second returns Uri.EMPTY and expects the failure message.
        for ((uri, text) in listOf(ok to "Log saved", Uri.EMPTY to "Could not save the log")) {
            click("Export log")
            // -1 is Activity.RESULT_OK, so the intent started by "Export log" receives the chosen
            // document URI as if a file picker had returned it.
            shadowOf(a).run { receiveResult(nextStartedActivityForResult.intent, -1, Intent().setData(uri)) }
            compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun opensIpfsPanicAndAbout() {
        click("IPFS gateways"); click("Panic button")
        // The expected list puts the panic screen first, the reverse of the order in which the two
        // entries were clicked.
        val started = List(2) { shadowOf(a).nextStartedActivity.component?.className }
        assertEquals(listOf(PanicActivity::class, IpfsGatewaySettingsActivity::class).map { it.java.name }, started)
        compose.onNodeWithContentDescription("About").performClick()
        for (t in listOf("About this app store", "Version " + BuildConfig.VERSION_NAME, "Browse", "free software"))
            compose.onNodeWithText(t, true).assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Export log").assertExists()
    }
}
