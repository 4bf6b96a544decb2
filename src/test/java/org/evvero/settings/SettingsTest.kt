package org.evvero.settings

import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.evvero.*
import org.evvero.repo.RepoUpdateWorker
import org.evvero.ui.MainViewModel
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

    @Before fun setUp() {
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "r") // not auto-installed by Robolectric
        compose.onNodeWithContentDescription("More options").performClick()
        click("Settings")
    }
    private fun click(text: String) = compose.onNodeWithText(text).performClick().also { compose.waitForIdle() }
    private fun secure() = a.window.attributes.flags and FLAG_SECURE != 0
    private fun brightness() = a.window.decorView.let { v ->
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        Color.luminance(b.getPixel(v.width - 4, v.height / 2))
    }

    @Test fun themeAndDynamicColoursApplyAtOnceAndAreKept() {
        assertTrue(brightness() > 0.7f)
        click("Theme"); click("Dark")
        assertTrue(brightness() < 0.3f)
        click("Dynamic colours")
        assertTrue(ViewModelProvider(a)[MainViewModel::class.java].model.value.dynamicColors)
        compose.activityRule.scenario.recreate()
        assertTrue(brightness() < 0.3f)
        val kept = SettingsManager(a)
        assertEquals("dark" to true, kept.theme to kept.prefs.getBoolean("dynamicColors", false))
    }

    @Test fun preventScreenshotsSetsAndClearsFlagSecure() {
        click("Prevent screenshots")
        assertTrue(secure())
        compose.activityRule.scenario.recreate()
        assertTrue(secure())
        setUp(); click("Prevent screenshots")
        assertFalse(secure())
    }

    @Test fun repositoryUpdatesScheduleOrCancelPeriodicWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(a)
        fun enqueued() = WorkManager.getInstance(a).getWorkInfosForUniqueWork(RepoUpdateWorker.UNIQUE_PERIODIC).get().any { !it.state.isFinished }
        click("Repository updates"); click("Never")
        compose.waitUntil(5000) { !enqueued() }
        click("Repository updates"); click("Always")
        compose.waitUntil(5000) { enqueued() }
        assertEquals("Always", SettingsManager(a).prefs.getString("repoAutoUpdates", null))
    }

    @Test fun exportLogWritesTheChosenDocumentOrTellsItFailed() {
        val saved = Uri.parse("content://docs/log")
        shadowOf(a.contentResolver).registerOutputStream(saved, java.io.ByteArrayOutputStream())
        for ((uri, message) in listOf(saved to "Log saved", Uri.parse("content://none/log") to "Could not save the log")) {
            click("Export log")
            shadowOf(a).run { receiveResult(nextStartedActivityForResult.intent, -1, Intent().setData(uri)) }
            compose.waitUntil(5000) { compose.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun aboutShowsTitleVersionAndTextsThenGoesBack() {
        compose.onNodeWithContentDescription("About").performClick()
        for (t in listOf("About this app store", "Version " + BuildConfig.VERSION_NAME, "Browse, install", "free software"))
            compose.onNodeWithText(t, substring = true).assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Export log").assertExists()
    }

    @Test fun absentOrUnknownStoredUpdateValueIsTheDefault() {
        assertEquals(listOf("OnlyWifi", "OnlyWifi", "Never"), listOf(null, "Weekly", "Never").map { it.toAutoUpdateValue().name })
    }
}
