package org.evvero.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.ByteArrayOutputStream
import org.evvero.BuildConfig
import org.evvero.MainActivity
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.SettingsConstants.AutoUpdateValues.Never
import org.evvero.settings.SettingsConstants.AutoUpdateValues.OnlyWifi
import androidx.compose.ui.test.onAllNodesWithText
import org.evvero.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1500dp")
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @org.junit.Before fun contextProvider() { org.robolectric.Robolectric.setupContentProvider(org.jetbrains.compose.resources.AndroidContextProvider::class.java, "x.resources.AndroidContextProvider") }
    private fun click(text: String) = compose.onNodeWithText(text).performClick().also { compose.waitForIdle() }
    private fun openSettings() {
        compose.onNodeWithContentDescription("More options").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.waitForIdle()
    }
    private fun secure() = compose.activity.window.attributes.flags and FLAG_SECURE != 0
    private fun brightness(): Float {
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        return Color.luminance(bitmap.getPixel(decor.width - 4, decor.height / 2))
    }

    @Test
    fun themeAndDynamicColoursApplyAtOnceAndAreKept() {
        openSettings()
        assertTrue(brightness() > 0.7f)
        click("Theme"); click("Dark")
        assertTrue(brightness() < 0.3f)
        click("Dynamic colours")
        assertTrue(ViewModelProvider(compose.activity)[MainViewModel::class.java].model.value.dynamicColors)
        compose.activityRule.scenario.recreate()
        assertTrue(brightness() < 0.3f)
        val kept = SettingsManager(compose.activity)
        assertEquals("dark" to true, kept.theme to kept.prefs.getBoolean("dynamicColors", false))
    }

    @Test
    fun preventScreenshotsSetsAndClearsFlagSecure() {
        openSettings()
        click("Prevent screenshots")
        assertTrue(secure())
        compose.activityRule.scenario.recreate()
        assertTrue(secure())
        openSettings()
        click("Prevent screenshots")
        assertTrue(!secure())
    }

    @Test
    fun repositoryUpdatesScheduleOrCancelPeriodicWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(compose.activity)
        fun enqueued() = WorkManager.getInstance(compose.activity).getWorkInfosForUniqueWork(RepoUpdateWorker.UNIQUE_PERIODIC)
            .get().any { it.state == WorkInfo.State.ENQUEUED }
        openSettings()
        click("Repository updates"); click("Never")
        compose.waitUntil(5000) { !enqueued() }
        click("Repository updates"); click("Always")
        compose.waitUntil(5000) { enqueued() }
        assertEquals("Always", SettingsManager(compose.activity).prefs.getString("repoAutoUpdates", null))
    }

    @Test
    fun exportLogWritesTheChosenDocumentOrTellsItFailed() {
        openSettings()
        val saved = Uri.parse("content://docs/log")
        shadowOf(compose.activity.contentResolver).registerOutputStream(saved, ByteArrayOutputStream())
        val shadow = shadowOf(compose.activity)
        for ((uri, message) in listOf(saved to "Log saved", Uri.parse("content://nowhere/log") to "Could not save the log")) {
            click("Export log")
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
            compose.waitUntil(5000) { compose.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun aboutShowsTitleVersionAndTextsThenGoesBack() {
        openSettings()
        compose.onNodeWithContentDescription("About").performClick()
        listOf("About this app store", "Version " + BuildConfig.VERSION_NAME).forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Browse, install", substring = true).assertExists()
        compose.onNodeWithText("free software", substring = true).assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Export log").assertExists()
    }

    @Test
    fun absentOrUnknownStoredUpdateValueIsTheDefault() {
        assertEquals(listOf(OnlyWifi, OnlyWifi, Never), listOf(null, "Weekly", "Never").map { it.toAutoUpdateValue() })
    }
}
