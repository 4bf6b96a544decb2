package org.evvero.data

import android.app.Notification.EXTRA_TEXT
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.evvero.*
import org.evvero.database.FDroidDatabase
import org.evvero.download.HashMismatchException
import org.evvero.index.*
import org.evvero.repo.*
import org.evvero.stubs.repo.*
import org.evvero.utils.Hex
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private val apks by lazy { listOf(Fixtures.apk("org.t.a", 1), Fixtures.apk("org.t.a", 2), Fixtures.apk("org.t.b", 1, minSdk = 99)) }

/** A stand-in server over a folder that a test may rebuild. */
open class Served {
    val ctx = ApplicationProvider.getApplicationContext<App>()
    val root = Files.createTempDirectory(Fixtures.dir.toPath(), "r").toFile()
    val server = RepoServer(root)
    val db get() = singleton<FDroidDatabase>()
    fun build(key: TestKeystore = Fixtures.repoKey) = RepoBuilder.build(root, apks, "Stand-in", key, server.address)
}

@RunWith(RobolectricTestRunner::class)
class RepoUpdateTest : Served() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun firstStartUpdatesThroughTheWorker() {
        assertEquals(singleton<RepoPreLoader>().defaultRepos.map { it.address }, db.getRepositories().map { it.address })
        build()
        db.insertRepository(server.address, "Stand-in")
        val old = File(ctx.cacheDir, "old").apply { writeText("x"); setLastModified(0) }
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, ctx.workManagerConfiguration)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("All right, go!").performClick()
            compose.onNodeWithText(ctx.getString(R.string.first_start_loading)).assertExists()
            val work = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(RepoUpdateWorker.UNIQUE_NOW).get().single()
            WorkManagerTestInitHelper.getTestDriver(ctx)!!.setAllConstraintsMet(work.id)
            compose.waitUntil(30_000) { compose.onAllNodesWithText("org.t.a").fetchSemanticsNodes().isNotEmpty() }
        }
        assertFalse(old.exists())
    }

    @Test
    fun addedRepositoryFillsAppsAndLeavesWithIt() = runBlocking<Unit> {
        build()
        val repos = singleton<RepoManager>()
        assertThrows(SigningException::class.java) { runBlocking { repos.addRepository(server.address, "ab".repeat(32)) } }
        val id = repos.addRepository(server.address, Fixtures.repoKey.fingerprint)
        val apps = db.getApps().filter { it.repoId == id }
        assertEquals(listOf("org.t.a" to "Summary of org.t.a", "org.t.b" to "Summary of org.t.b"), apps.map { it.name to it.summary })
        assertEquals(listOf("System"), apps[0].categories)
        val versions = db.getVersions("org.t.a") + db.getVersions("org.t.b")
        assertEquals(listOf(2L to true, 1L to true, 1L to false), versions.map { it.versionCode to it.compatible })
        repos.setRepositoryEnabled(id, false)
        assertNull(db.getApp("org.t.a"))
        repos.deleteRepository(id)
        assertEquals(0, db.getAppCount(id) + db.getVersions("org.t.a").size)
    }

    @Test
    fun firstIndexSetsTheFingerprintAndFailuresKeepIt() = runBlocking<Unit> {
        build()
        val id = db.insertRepository(server.address, "Stand-in")
        val updates = singleton<RepoUpdateManager>()
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        var shown: Any? = null // the notification at the end of the update
        val watch = launch(Dispatchers.Unconfined) {
            updates.repoUpdateState.collect { if (it is RepoUpdateFinished) shown = nm.allNotifications.single().extras[EXTRA_TEXT] }
        }
        assertEquals(IndexUpdateResult.Processed, updates.updateRepo(id))
        watch.cancel()
        assertEquals("Saving 2 apps from Stand-in", shown)
        assertEquals(Fixtures.repoKey.fingerprint, db.getRepository(id)!!.fingerprint)
        assertEquals(IndexUpdateResult.Unchanged, updates.updateRepo(id))
        fun fails(e: Class<*>) = runBlocking {
            assertTrue(e.isInstance((updates.updateRepo(id) as IndexUpdateResult.Error).e))
            assertEquals(2, db.getVersions("org.t.a").size)
        }
        build(TestKeystore(Fixtures.dir, "other"))
        fails(SigningException::class.java)
        build()
        File(root, "index-v2.json").appendText(" ")
        fails(HashMismatchException::class.java)
        entry("{", Fixtures.repoKey)
        fails(IndexFormatException::class.java)
        entry("{}", null)
        fails(SigningException::class.java)
    }

    /** An entry.jar for [index], signed by [key] (unsigned when null). */
    private fun entry(index: String, key: TestKeystore?) {
        File(root, "index-v2.json").writeText(index)
        val jar = File(root, if (key == null) "entry.jar" else "u.jar")
        ZipOutputStream(jar.outputStream()).use {
            it.putNextEntry(ZipEntry("entry.json"))
            it.write("""{"timestamp":${Long.MAX_VALUE},"index":{"name":"/index-v2.json","sha256":"${Hex.sha256(index.toByteArray())}","size":${index.length}}}""".toByteArray())
        }
        key?.sign(jar, File(root, "entry.jar"))
    }
}
