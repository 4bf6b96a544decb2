/*
 * Tests the update flow on the AppTest base. Setup registers three installed apps at version 1 and
 * adds the repository, then waits until both the badge and the My apps list count two updates. The
 * tests check the listed updates, the app issue and the notifications, then update one app from
 * the list and the rest through the update worker, and finally ignore updates. The getters re-read
 * view model state on each access, so waitFor conditions see fresh values.
 */
package org.evvero.updates

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.*
import org.evvero.*
import org.evvero.install.*
import org.evvero.ui.MainViewModel
import org.evvero.ui.apps.MyAppsViewModel
import org.junit.*
import org.junit.Assert.assertEquals

class UpdatesTest : AppTest() {
    private val myApps get() = ViewModelProvider(compose.activity)[MyAppsViewModel::class.java]
    private val shown get() = myApps.model.value.updates
    private val badge get() = ViewModelProvider(compose.activity)[MainViewModel::class.java].model.value.numUpdates

    @Before
    fun installV1() {
        listOf(U, V, O).forEach { registerInstalled(it, 1) }
        addRepo()
        // The badge and the list are separate view models, so both are awaited before any test
        // runs.
        waitFor { badge == 2 && shown.size == 2 }
    }

    @Test
    fun listsUpdatesAndIssuesThenSelfUpdates() {
        assertEquals(listOf(U to 2L, V to 2L), shown.map { it.packageName to it.update.versionCode })
        // The third registered app gets no update entry and is reported with NoCompatibleSigner
        // instead.
        assertEquals(listOf(O to AppIssue.NoCompatibleSigner), myApps.model.value.appsWithIssues.map { it.packageName to it.issue })
        waitFor { notificationTitles() == listOf(ctx.resources.getQuantityString(R.plurals.notification_summary_app_updates, 2, 2)) }
        singleton<NotificationManager>().showInstallError(U, U, "failed")
        ctx.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // After an install error is shown, MY_PACKAGE_REPLACED must leave the self-update
        // notification as the only title, so both the summary and the error are gone.
        waitFor { notificationTitles() == listOf(ctx.getString(R.string.notification_self_update_title)) }
    }

    @Test
    fun updatesOneThenAllThroughTheWorker() = runBlocking {
        myApps.update(shown[0])
        confirmInstall(U, 2)
        waitFor { badge == 1 && shown.size == 1 }
        val worker = TestListenableWorkerBuilder<AppUpdateWorker>(ctx).setWorkerFactory(ctx.workerFactory).build()
        // The worker runs on Dispatchers.Default because it needs the confirmation that
        // confirmInstall gives from the test thread; awaiting it directly would block that thread.
        val result = async(Dispatchers.Default) { worker.doWork() }
        confirmInstall(V, 2)
        waitFor { result.isCompleted && badge == 0 }
        assertEquals(Result.success(), result.await())
    }

    @Test
    fun ignoresThisOrAllUpdates() {
        myApps.ignoreThisUpdate(shown[0])
        waitFor { badge == 1 && shown.size == 1 }
        // After the first entry is ignored, shown[0] is the remaining one, and ignoring all of its
        // updates empties both the list and the badge.
        myApps.ignoreAllUpdates(shown[0])
        waitFor { badge == 0 && shown.isEmpty() }
    }
}
