/*
 * Covers repository indexing end to end with RepoBuilder's signed repositories. The tests cover
 * the first start with WorkManager, adding, disabling and deleting a repository, and updates that
 * succeed, stay unchanged or fail. Served, also the base of NetworkTest, gives each test a fresh
 * temp root, a server for it and the database. build rewrites the signed repository in that root,
 * so a later call replaces what the server hands out.
 */
package org.evvero.data

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.*
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper.*
import java.io.File
import java.nio.file.Files
import java.util.zip.*
import kotlin.reflect.KClass
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.first
import org.evvero.*
import org.evvero.database.FDroidDatabase
import org.evvero.download.*
import org.evvero.index.*
import org.evvero.index.IndexUpdateResult.*
import org.evvero.repo.*
import org.evvero.stubs.repo.*
import org.evvero.utils.Hex
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * org.t.b needs SDK 99, so it is stored as incompatible.
 */
private val apks by lazy { listOf(Fixtures.apk("org.t.a", 1), Fixtures.apk("org.t.a", 2), Fixtures.apk("org.t.b", 1, 99)) }

open class Served {
    val ctx = ApplicationProvider.getApplicationContext<App>()
    val root = Files.createTempDirectory("r").toFile()
    val server = RepoServer(root)
    /**
     * A getter, so each use asks the component again.
     */
    val db get() = singleton<FDroidDatabase>()
    fun build(key: TestKeystore = Fixtures.repoKey) = RepoBuilder.build(root, apks, "R", key, server.address)
}

@RunWith(RobolectricTestRunner::class)
class RepoUpdateTest : Served() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun firstStartUpdates() {
        // A new database holds exactly the preloaded default repositories, in the same order.
        assertEquals(singleton<RepoPreLoader>().defaultRepos.map { it.address }, db.getRepositories().map { it.address })
        build()
        db.insertRepository(server.address, "R")
        // A cache file dated at the epoch, which the first start is expected to remove.
        val old = File(ctx.cacheDir, "o").apply { createNewFile(); setLastModified(0) }
        // With the test WorkManager, the update work waits until the driver reports its
        // constraints as met.
        initializeTestWorkManager(ctx, ctx.workManagerConfiguration)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("All right, go!").performClick()
            compose.onNodeWithText(ctx.getString(R.string.first_start_loading)).assertExists()
            val work = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(RepoUpdateWorker.UNIQUE_NOW).get()
            getTestDriver(ctx)!!.setAllConstraintsMet(work.single().id)
            // The list may take up to 30 s to show the indexed app.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("org.t.a").fetchSemanticsNodes().any() }
        }
        assertFalse(old.exists())
    }

    @Test
    fun addEnableDelete() = runBlocking<Unit> {
        build()
        val repos = singleton<RepoManager>()
        // A 64-hex-digit fingerprint that does not match the repository key is refused.
        assertThrows(SigningException::class.java) { runBlocking { repos.addRepository(server.address, "ab".repeat(32)) } }
        val id = repos.addRepository(server.address, Fixtures.repoKey.fingerprint)
        val apps = db.getApps()
        assertEquals(listOf("org.t.a", "org.t.b"), apps.map { it.name })
        assertEquals("Summary of org.t.a" to listOf("System"), apps[0].summary to apps[0].categories)
        val versions = db.getVersions("org.t.a") + db.getVersions("org.t.b")
        // org.t.a's versions come newest first, then org.t.b's, which fails its minimum SDK.
        assertEquals(listOf(2L to true, 1L to true, 1L to false), versions.map { it.versionCode to it.compatible })
        repos.setRepositoryEnabled(id, false)
        assertNull(db.getApp("org.t.a"))
        repos.deleteRepository(id)
        assertEquals(0, db.getAppCount(id))
    }

    @Test
    fun updateAndErrors() = runBlocking<Unit> {
        build()
        val id = db.insertRepository(server.address, "R")
        val updates = singleton<RepoUpdateManager>()
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // Started unconfined, so it is already waiting when the update begins; it reads the only
        // notification once the update reports finished.
        val shown = async(Dispatchers.Unconfined) {
            updates.repoUpdateState.first { it is RepoUpdateFinished }
            nm.allNotifications.single().extras[Notification.EXTRA_TEXT]
        }
        assertEquals(Processed, updates.updateRepo(id))
        assertEquals("Saving 2 apps from R", shown.await())
        // The repository was inserted without a fingerprint, and the first update stores the
        // repository key's fingerprint.
        assertEquals(Fixtures.repoKey.fingerprint, db.getRepository(id)!!.fingerprint)
        assertEquals(Unchanged, updates.updateRepo(id))
        fun fails(e: KClass<*>) = runBlocking {
            assertTrue(e.isInstance((updates.updateRepo(id) as Error).e))
            // A failed update keeps both stored versions of org.t.a.
            assertEquals(2, db.getVersions("org.t.a").size)
        }
        // Signed by a different key than the stored fingerprint.
        build(TestKeystore(Fixtures.dir, "other"))
        fails(SigningException::class)
        build()
        // One extra byte makes the index differ from the hash the entry records.
        File(root, "index-v2.json").appendText(" ")
        fails(HashMismatchException::class)
        entry("{", true)
        fails(IndexFormatException::class)
        entry("{}", false)
        fails(SigningException::class)
    }

    private fun entry(index: String, signed: Boolean) {
        File(root, "i").writeText(index)
        val jar = File(root, if (signed) "u.jar" else "entry.jar")
        ZipOutputStream(jar.outputStream()).use {
            it.putNextEntry(ZipEntry("entry.json"))
            // The largest timestamp, so no stored entry is newer; the hash and size match the
            // given index text, whose characters are single-byte here.
            it.write("""{"timestamp":${Long.MAX_VALUE},"index":{"name":"/i","sha256":"${Hex.sha256(index.toByteArray())}","size":${index.length}}}""".toByteArray())
        }
        // The signed jar is written to entry.jar, while unsigned content is written there
        // directly.
        if (signed) Fixtures.repoKey.sign(jar, File(root, "entry.jar"))
    }
}
