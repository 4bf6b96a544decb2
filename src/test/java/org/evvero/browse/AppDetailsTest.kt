/*
 * Drives the app details screen against served repositories and checks which version it suggests.
 * The fixture app t.d has versions 1 and 2 signed by the apps key, 3 signed by another key, and 4
 * needing SDK 99. The suggestion therefore shows how compatibility, the installed signer and the
 * preferred repository narrow the choice.
 */
package org.evvero.browse

import android.content.ClipboardManager
import android.content.pm.*
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import java.nio.file.Files
import java.security.KeyStore
import kotlinx.serialization.json.put
import org.evvero.*
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager
import org.evvero.stubs.repo.RepoBuilder
import org.evvero.stubs.repo.RepoServer
import org.evvero.stubs.repo.TestKeystore
import org.evvero.ui.details.AppDetailsRoute
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

class AppDetailsTest : UiTest() {
    companion object {
        val apks by lazy {
            // Version 4 is never compatible, and version 3 is compatible only while no copy signed
            // by the apps key is installed.
            listOf(Fixtures.apk("t.d", 1), Fixtures.apk("t.d", 2), Fixtures.apk("t.d", 4, minSdk = 99),
                Fixtures.apk("t.d", 3, key = TestKeystore(Fixtures.dir, "other")))
        }
        const val SOURCE = "https://source.example/t.d"
        val main by lazy {
            val root = Files.createTempDirectory(Fixtures.dir.toPath(), "repo").toFile()
            // Every package in this repository also gets a sourceCode field, which the long-click
            // check later reads back from the clipboard.
            RepoServer(root).also { RepoBuilder.build(root, apks, "Main repo", Fixtures.repoKey, it.address) { put("sourceCode", SOURCE) } }
        }
        /**
         * Holds only version 1, so the suggestion reveals which repository is in use.
         */
        val second by lazy { serve(apks.take(1), "Second repo") }
    }

    private fun open() {
        waitFor("t.d")
        click("t.d")
        waitFor("Versions")
    }

    /** The technical info shows the suggested version as "name (code)". */
    private fun suggests(code: Int) = compose.waitUntil { has("1.$code ($code)") }

    @Test
    fun detailsShowTheAppAndSuggestTheNewestCompatibleOfTheInstalledSigner() {
        add(main)
        open()
        listOf("Summary of t.d", "by Test", "Description of t.d", "GPL-3.0-or-later", "Version 1.4 (4)", "Incompatible: minimum 99").forEach { assert(has(it)) { it } }
        // With nothing installed, the newest compatible version wins: 4 is ruled out by its
        // minimum SDK, which leaves 3.
        suggests(3)
        // The installed copy gets the certificate of the apps key, the key that signed versions 1,
        // 2 and 4.
        val ks = KeyStore.getInstance("PKCS12").apply { load(Fixtures.appKey.file.inputStream(), "stubpass".toCharArray()) }
        val signing = Shadow.newInstanceOf(SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(Signature(ks.getCertificate("apps").encoded)))
        shadowOf(getApplicationContext<App>().packageManager).installPackage(PackageInfo().apply {
            packageName = "t.d"; longVersionCode = 1; versionName = "1.1"; signingInfo = signing
            applicationInfo = ApplicationInfo().apply { packageName = "t.d" }
        })
        // Refreshed by hand so the screen learns of the package registered with the shadow.
        singleton<InstalledAppsCache>().refresh()
        suggests(2)
        assert(has("Incompatible: Signed by a different key than the installed app") && !has("1.3 (3)"))
        compose.onNodeWithText("Source code").performScrollTo().performTouchInput { longClick() }
        val clipboard = getApplicationContext<App>().getSystemService(ClipboardManager::class.java)!!
        compose.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text == SOURCE }
    }

    @Test
    fun oneOfSeveralRepositoriesIsPreferredAndAnUnknownAppIsNotFound() {
        val m = add(main)
        add(second)
        open()
        // Before any preference, version 1 from the second repository is suggested; preferring the
        // main one switches the suggestion to 3.
        suggests(1)
        click("Prefer")
        suggests(3)
        assert(singleton<SettingsManager>().preferredRepos["t.d"] == m)
        compose.runOnUiThread { compose.activity.setContent { AppDetailsRoute("t.none", {}) {} } }
        waitFor("No repository has this app.")
    }
}
