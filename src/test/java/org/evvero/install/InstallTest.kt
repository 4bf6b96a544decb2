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
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import kotlinx.coroutines.*
import org.evvero.*
import org.evvero.history.*
import org.evvero.history.HistoryEvent.Type
import org.evvero.index.RepoManager
import org.evvero.repo.RepoUpdateManager
import org.evvero.settings.SettingsManager
import org.evvero.stubs.repo.*
import org.evvero.ui.details.AppDetailsViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

val ctx: App get() = ApplicationProvider.getApplicationContext()
val installer: PackageInstaller get() = ctx.packageManager.packageInstaller

fun waitFor(idle: Boolean = true, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        if (idle) shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

fun addRepo(server: RepoServer) = runBlocking {
    singleton<RepoUpdateManager>().updateRepo(singleton<RepoManager>().addRepository(server.address))
}

/** As the system: records [pkg] as installed, signed by Fixtures.appKey, and tells of it. */
fun registerInstalled(pkg: String, code: Long) {
    val cert = Fixtures.appKey.run {
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password.toCharArray()) } }.getCertificate(alias)
    }
    shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        longVersionCode = code
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
        signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(cert.encoded))) }
    })
    ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", pkg, null)))
}

/** The session of [pkg], once committed: the shadow then sends its success, run by the main looper. */
fun session(pkg: String, idle: Boolean = true): Int {
    var id = 0
    waitFor(idle) {
        id = installer.allSessions.firstOrNull { it.appPackageName == pkg }?.sessionId ?: 0
        shadowOf(ctx).broadcastIntents.any { it.action == "${ctx.packageName}.install.SESSION_RESULT_$id" }
    }
    return id
}

fun confirmInstall(pkg: String, code: Long) {
    val id = session(pkg)
    registerInstalled(pkg, code)
    shadowOf(installer).setSessionSucceeds(id)
}

fun notificationTitles() =
    shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.title") }

@RunWith(RobolectricTestRunner::class)
class InstallTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun details(pkg: String) = compose.activity.run {
        val extras = defaultViewModelCreationExtras.withCreationCallback<AppDetailsViewModel.Factory> { it.create(pkg) }
        ViewModelProvider.create(viewModelStore, defaultViewModelProviderFactory, extras)[pkg, AppDetailsViewModel::class]
    }.also { addRepo(server); waitFor { it.item.value?.suggestedVersion != null } }

    private fun AppDetailsViewModel.state() = item.value!!.installState

    /** Hands a result to the app's receiver of session [id] before the shadow's queued success. */
    private fun result(id: Int, vararg extras: Pair<String, Any>) = shadowOf(ctx).registeredReceivers
        .first { it.intentFilter.hasAction("${ctx.packageName}.install.SESSION_RESULT_$id") }
        .broadcastReceiver.onReceive(ctx, Intent().putExtras(bundleOf(*extras)))

    private fun history() = singleton<HistoryManager>().getEvents().map { it.type }

    @Before
    fun historyOn() {
        singleton<SettingsManager>().installHistory = true
    }

    @Test
    fun installShowsInstalledAndRecordsHistory() {
        val vm = details(A)
        vm.install()
        confirmInstall(A, 1)
        waitFor { vm.state() == InstallState.Installed && vm.item.value!!.isInstalled }
        assertEquals(listOf(Type.Install), history())
    }

    @Test
    fun wrongHashConfirmationAndFailure() {
        val b = details(B)
        b.install()
        waitFor { b.state() is InstallState.Error }
        assertTrue(installer.allSessions.isEmpty())
        val a = details(A)
        a.install()
        val id = session(A, idle = false)
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        result(id, EXTRA_STATUS to STATUS_PENDING_USER_ACTION, Intent.EXTRA_INTENT to confirm)
        assertEquals(InstallState.UserConfirmationNeeded, singleton<AppInstallManager>().getAppFlow(A).value)
        assertEquals(confirm.action, shadowOf(ctx).nextStartedActivity.action)
        result(id, EXTRA_STATUS to STATUS_FAILURE, EXTRA_STATUS_MESSAGE to "denied")
        waitFor { a.state() == InstallState.Error("denied") }
        assertTrue(notificationTitles().containsAll(listOf(B, A).map { ctx.getString(R.string.install_error_notify_title, it) }))
        assertEquals(listOf<Type>(), history())
    }

    @Test
    fun uninstallGoesThroughTheSystemRequest() {
        registerInstalled(A, 1)
        val vm = details(A)
        waitFor { vm.item.value!!.isInstalled }
        vm.uninstall()
        val request = shadowOf(ctx).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE to A, request.action to request.data?.schemeSpecificPart)
        shadowOf(ctx.packageManager).deletePackage(A)
        ctx.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", A, null)))
        waitFor { !vm.item.value!!.isInstalled }
        assertEquals(listOf(Type.Uninstall), history())
    }

    @Test
    fun unarchiveRequestInstallsTheSuggestedVersion() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx, ctx.workManagerConfiguration)
        addRepo(server)
        ctx.sendBroadcast(Intent(Intent.ACTION_UNARCHIVE_PACKAGE).putExtra(EXTRA_UNARCHIVE_PACKAGE_NAME, A))
        confirmInstall(A, 1)
        waitFor { WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("unarchive_$A").get().firstOrNull()?.state == WorkInfo.State.SUCCEEDED }
    }

    @Test
    fun historyDeletesAllAfterConfirmation() {
        singleton<HistoryManager>().append(HistoryEvent(Type.Install, 1, A, "Alpha", "1.1"))
        compose.onNodeWithContentDescription(ctx.getString(R.string.menu_overflow_description)).performClick()
        compose.onNodeWithText(ctx.getString(R.string.install_history)).performClick()
        compose.onNodeWithText("Alpha").assertExists()
        compose.onNodeWithContentDescription(ctx.getString(R.string.install_history_delete_ally)).performClick()
        compose.onNodeWithText(ctx.getString(R.string.delete)).performClick()
        compose.waitUntil { history().isEmpty() }
        compose.onNodeWithText(ctx.getString(R.string.install_history_empty_state)).assertExists()
    }

    companion object {
        const val A = "org.test.alpha"
        const val B = "org.test.beta"

        /** A and B, where the served file of B no longer has the hash the index gives. */
        val server by lazy {
            val root = Files.createTempDirectory("install").toFile()
            RepoServer(root).also {
                RepoBuilder.build(root, listOf(Fixtures.apk(A, 1), Fixtures.apk(B, 1)), "Install", Fixtures.repoKey, it.address)
                File(root, "${B}_1.apk").run { writeBytes(readBytes().also { b -> b[99] = (b[99] + 1).toByte() }) }
            }
        }
    }
}
