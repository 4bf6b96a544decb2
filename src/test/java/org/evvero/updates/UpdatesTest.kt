package org.evvero.updates

import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.*
import org.evvero.*
import org.evvero.install.*
import org.evvero.stubs.repo.TestKeystore
import org.evvero.ui.MainViewModel
import org.evvero.ui.apps.MyAppsViewModel
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val myApps get() = ViewModelProvider(compose.activity)[MyAppsViewModel::class.java]
    private val shown get() = myApps.model.value.updates
    private val badge get() = ViewModelProvider(compose.activity)[MainViewModel::class.java].model.value.numUpdates

    @Before
    fun installV1() {
        listOf(U, V, O).forEach { registerInstalled(it, 1) }
        addRepo(server)
        waitFor { badge == 2 && shown.size == 2 }
    }

    @Test
    fun listsNewerVersionsWithTheInstalledSigner() {
        assertEquals(listOf(U to 2L, V to 2L), shown.map { it.packageName to it.update.versionCode })
        assertEquals(listOf(O to AppIssue.NoCompatibleSigner), myApps.model.value.appsWithIssues.map { it.packageName to it.issue })
        assertEquals(listOf(ctx.resources.getQuantityString(R.plurals.notification_summary_app_updates, 2, 2)), notificationTitles())
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun updatesOneThenAllThroughTheWorker() {
        myApps.update(shown[0])
        confirmInstall(U, 2)
        waitFor { badge == 1 && shown.map { it.packageName } == listOf(V) }
        val worker = TestListenableWorkerBuilder<AppUpdateWorker>(ctx).setWorkerFactory(ctx.workerFactory).build()
        val result = GlobalScope.async { worker.doWork() }
        confirmInstall(V, 2)
        waitFor { result.isCompleted && badge == 0 }
        assertEquals(Result.success(), result.getCompleted())
    }

    @Test
    fun ignoresThisOrAllUpdates() {
        myApps.ignoreThisUpdate(shown[0])
        waitFor { badge == 1 }
        myApps.ignoreAllUpdates(shown[0])
        waitFor { badge == 0 && shown.isEmpty() }
    }

    @Test
    fun selfUpdateClearsStaleNotifications() {
        singleton<NotificationManager>().showInstallError(U, U, "failed")
        ctx.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        waitFor { notificationTitles() == listOf(ctx.getString(R.string.notification_self_update_title)) }
    }

    companion object {
        const val U = "org.test.u"
        const val V = "org.test.v"
        const val O = "org.test.other"

        /** Version 2 of U and V; O signed by another key than the installed one. */
        val server by lazy {
            Fixtures.serveRepo(listOf(Fixtures.apk(U, 2), Fixtures.apk(V, 2), Fixtures.apk(O, 1, key = TestKeystore(Fixtures.dir, "other"))))
        }
    }
}
