/*
 * Runs installs through the real main activity against Robolectric's package installer shadow,
 * with the test playing the system's part by hand. AppTest adds the shared repository, registers
 * packages as installed, finds an app's committed session and reports its success. InstallTest
 * drives AppDetailsViewModel through install, uninstall, a hash failure, user confirmation and a
 * denied session. It also covers unarchive requests and the install history screen.
 */
package org.evvero.install

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.*
import android.content.pm.PackageInstaller.*
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import dagger.hilt.android.lifecycle.withCreationCallback
import java.security.KeyStore
import kotlinx.coroutines.*
import org.evvero.*
import org.evvero.history.*
import org.evvero.history.HistoryEvent.Type
import org.evvero.index.*
import org.evvero.repo.*
import org.evvero.settings.*
import org.evvero.stubs.repo.*
import org.evvero.ui.details.AppDetailsViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

const val A = "t.a"
const val B = "t.b"
const val U = "t.u"
const val V = "t.v"
const val O = "t.o"

/** A, B (its served file altered), U and V in version 2, O signed by another key. */
val server by lazy {
    // Built lazily in the fixtures folder and shared by every test here.
    val root = Fixtures.dir.resolve("repo")
    RepoServer(root).also {
        val apks = listOf(Fixtures.apk(A, 1), Fixtures.apk(B, 1), Fixtures.apk(U, 2), Fixtures.apk(V, 2), Fixtures.apk(O, 1, key = TestKeystore(Fixtures.dir, "o")))
        RepoBuilder.build(root, apks, "Test", Fixtures.repoKey, it.address)
        // Bumps the byte at offset 99 after the index is written, so B's download no longer
        // matches its recorded hash.
        root.resolve("${B}_1.apk").run { writeBytes(readBytes().also { it[99]++ }) }
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    val ctx: App get() = ApplicationProvider.getApplicationContext()
    val installer: PackageInstaller get() = ctx.packageManager.packageInstaller

    /**
     * Up to 1000 tries 20 ms apart, about 20 s in all; idling the main looper between tries lets
     * posted work and broadcasts run.
     */
    fun waitFor(idle: Boolean = true, cond: () -> Boolean) {
        repeat(1000) {
            if (cond()) return
            if (idle) shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        error("timed out")
    }

    fun addRepo() = runBlocking {
        // Adds the repository and indexes it at once, without waiting for background work.
        singleton<RepoUpdateManager>().updateRepo(singleton<RepoManager>().addRepository(server.address))
    }

    /** As the system: [pkg] installed, signed by the apps key. */
    fun registerInstalled(pkg: String, code: Long) {
        // The same certificate as the apps key that signed the fixture APKs, so the installed copy
        // has the expected signer.
        val cert = Fixtures.appKey.run { KeyStore.getInstance(file, password.toCharArray()).getCertificate(alias) }
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            longVersionCode = code
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(cert.encoded))) }
        })
        // Announces the install as the system would, so the app hears of it as after a real
        // install.
        ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
    }

    /** [pkg]'s session once committed; the shadow then queues its success. */
    fun session(pkg: String): Int {
        var id = 0
        // Polls without idling and re-reads the id on each try; the id stays 0 until the session
        // exists.
        waitFor(false) {
            id = installer.allSessions.firstOrNull { it.appPackageName == pkg }?.sessionId ?: 0
            shadowOf(ctx).broadcastIntents.toList().any { it.action == "${ctx.packageName}.install.SESSION_RESULT_$id" }
        }
        return id
    }

    fun confirmInstall(pkg: String, code: Long) = session(pkg).let {
        // The package is registered before success is reported, so it is already installed when
        // the result is handled.
        registerInstalled(pkg, code)
        shadowOf(installer).setSessionSucceeds(it)
    }

    fun notificationTitles() =
        shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.title") }
}

class InstallTest : AppTest() {
    private fun details(pkg: String) = compose.activity.run {
        val extras = defaultViewModelCreationExtras.withCreationCallback<AppDetailsViewModel.Factory> { it.create(pkg) }
        // Keyed by package, with the Hilt factory creating the view model for that package;
        // waiting for a suggested version means the app has been indexed.
        ViewModelProvider.create(viewModelStore, defaultViewModelProviderFactory, extras)[pkg, AppDetailsViewModel::class]
    }.also { addRepo(); waitFor { it.item.value?.suggestedVersion != null } }

    private fun AppDetailsViewModel.state() = item.value!!.installState

    /** A result for session [id], ahead of the shadow's queued success. */
    private fun result(id: Int, vararg extras: Pair<String, Any>) = shadowOf(ctx).registeredReceivers
        .first { it.intentFilter.hasAction("${ctx.packageName}.install.SESSION_RESULT_$id") }
        .broadcastReceiver.onReceive(ctx, Intent().putExtras(bundleOf(*extras)))

    private fun history() = singleton<HistoryManager>().getEvents().map { it.type }

    @Before
    fun historyOn() {
        singleton<SettingsManager>().installHistory = true
    }

    @Test
    fun installThenUninstallThroughTheSystem() {
        val vm = details(A)
        vm.install()
        confirmInstall(A, 1)
        waitFor { vm.state() == InstallState.Installed && vm.item.value!!.isInstalled }
        assertEquals(listOf(Type.Install), history())
        vm.uninstall()
        // Uninstall only starts the system's delete screen, so the test then removes the package
        // and broadcasts the removal itself.
        assertTrue(Intent(Intent.ACTION_DELETE, Uri.parse("package:$A")).filterEquals(shadowOf(ctx).nextStartedActivity))
        shadowOf(ctx.packageManager).deletePackage(A)
        ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$A")))
        waitFor { !vm.item.value!!.isInstalled }
        // Compared as a set, so the order of the two events is not checked.
        assertEquals(setOf(Type.Install, Type.Uninstall), history().toSet())
    }

    @Test
    fun wrongHashConfirmationAndFailure() {
        val b = details(B)
        b.install()
        waitFor { b.state() is InstallState.Error }
        // The altered file fails before any installer session is opened.
        assertTrue(installer.allSessions.isEmpty())
        val a = details(A)
        a.install()
        val id = session(A)
        // Pending user action makes the app start the intent it was given.
        result(id, EXTRA_STATUS to STATUS_PENDING_USER_ACTION, Intent.EXTRA_INTENT to Intent("confirm"))
        assertEquals("confirm", shadowOf(ctx).nextStartedActivity.action)
        result(id, EXTRA_STATUS to STATUS_FAILURE, EXTRA_STATUS_MESSAGE to "denied")
        waitFor { a.state() == InstallState.Error("denied") }
        // Both failures, B's hash and A's denial, leave an error notification titled with the
        // package.
        assertTrue(notificationTitles().containsAll(listOf(B, A).map { ctx.getString(R.string.install_error_notify_title, it) }))
    }

    @Test
    fun unarchiveRequestInstallsTheSuggestedVersion() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, ctx.workManagerConfiguration)
        addRepo()
        // The unarchive request alone starts unique work named after the package, which succeeds
        // once the install is confirmed.
        ctx.sendBroadcast(Intent(Intent.ACTION_UNARCHIVE_PACKAGE).putExtra(EXTRA_UNARCHIVE_PACKAGE_NAME, A))
        shadowOf(Looper.getMainLooper()).idle()
        confirmInstall(A, 1)
        waitFor { WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("unarchive_$A").get().firstOrNull()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun historyDeletesAllAfterConfirmation() = with(compose) {
        fun str(id: Int) = ctx.getString(id)
        singleton<HistoryManager>().append(HistoryEvent(Type.Install, 1, A, "Alpha", "1.1"))
        onNodeWithContentDescription(str(R.string.menu_overflow_description)).performClick()
        onNodeWithText(str(R.string.install_history)).performClick()
        waitUntil { onAllNodesWithText("Alpha").fetchSemanticsNodes().isNotEmpty() }
        onNodeWithContentDescription(str(R.string.install_history_delete_ally)).performClick()
        // Deleting needs the dialog's confirmation, after which the empty-state text appears.
        onNodeWithText(str(R.string.delete)).performClick()
        waitUntil { onAllNodesWithText(str(R.string.install_history_empty_state)).fetchSemanticsNodes().isNotEmpty() }
    }
}
