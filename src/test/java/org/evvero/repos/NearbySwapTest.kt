/*
 * Runs a nearby swap within one Robolectric device. SwapWorkflowActivity shares the selected
 * installed apps from a local server. The same device, with one app removed, then connects to that
 * address as the peer and installs from it. setUp gives Wi-Fi a loopback address and binds
 * SwapService in-process, and the test reads views by id and plays the installer by hand.
 */
package org.evvero.repos

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.*
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.net.Socket
import org.evvero.App
import org.evvero.Fixtures
import org.evvero.R
import org.evvero.fdroid.nearby.SwapService
import org.evvero.fdroid.nearby.SwapWorkflowActivity
import org.evvero.install.InstalledAppsCache
import org.evvero.singleton
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class NearbySwapTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pm = shadowOf(app.packageManager)
    private lateinit var activity: SwapWorkflowActivity

    /**
     * Polls for up to 30 s, idling the main looper between checks; check fails the test once time
     * runs out.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun install(pkg: String) = pm.installPackage(PackageInfo().apply {
        packageName = pkg
        longVersionCode = 1
        // sourceDir points at a real signed fixture APK, so the shared file can be served and
        // installed.
        applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = Fixtures.apk(pkg, 1).path }
    })

    private fun <T : View> view(id: Int): T? = activity.findViewById(id)
    private fun list() = view<ListView>(R.id.list)
    /**
     * Builds the row fresh from the adapter to read one of its text views.
     */
    private fun rowText(row: Int, id: Int) = list()!!.adapter.getView(row, null, list()).findViewById<TextView>(id)!!.text

    /** Starts the swap with the apps at [picks]; returns the shown address. */
    private fun startSwap(vararg picks: Int): String {
        activity = Robolectric.buildActivity(SwapWorkflowActivity::class.java).setup().get()
        // Waits until the list shows exactly as many apps as are picked, so callers must have that
        // many installed.
        waitFor { list()!!.adapter?.count == picks.size }
        picks.forEach { list()!!.performItemClick(null, it, 0) }
        // Starts serving through the toolbar's next action; the address view appears once ready.
        view<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_next, 0)
        waitFor { view<TextView>(R.id.device_ip_address) != null }
        return view<TextView>(R.id.device_ip_address)!!.text.toString()
    }

    private fun connect(address: String) {
        view<View>(R.id.btn_scan_qr)!!.performClick()
        // The scan button opens a dialog with a text field, and the address is typed there instead
        // of scanned.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(address)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Before
    fun setUp() {
        val wifi = ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getLoopbackAddress()) }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        val service = Robolectric.buildService(SwapService::class.java).create().get()
        // Binding to SwapService returns this in-process instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SwapService::class.java), service.onBind(Intent()))
    }

    @Test
    fun sharesTwoAppsAndInstallsOneFromPeer() {
        install(PKG)
        install(PKG2)
        val address = startSwap(0, 1)
        assertTrue(address, address.startsWith("http://127.0.0.1:"))
        // this device, without the second app, is the peer that receives
        pm.deletePackage(PKG2)
        singleton<InstalledAppsCache>().refresh()
        connect(address)
        // Connected once the address view is gone and the peer's two apps are listed.
        waitFor { view<TextView>(R.id.device_ip_address) == null && list()?.adapter?.count == 2 }
        // Row order is not fixed, so the second app's row is found by its label.
        val row = (0..1).first { rowText(it, R.id.application_label).startsWith(PKG2) }
        list()!!.performItemClick(null, row, 0)
        val installer = app.packageManager.packageInstaller
        waitFor { installer.allSessions.any { it.appPackageName == PKG2 } }
        // Registers the package so the row can show it as installed once the session succeeds.
        install(PKG2)
        // the shadow throws until the app has committed the session
        waitFor { runCatching { shadowOf(installer).setSessionSucceeds(installer.allSessions.last().sessionId) }.isSuccess }
        waitFor { rowText(row, R.id.package_name) == "Installed" }
    }

    @Test
    fun unansweringPeerShowsErrorAndBackStopsServer() {
        val address = startSwap()
        connect(closed)
        // The error text names the unreachable address.
        waitFor { view<TextView>(R.id.progress_text)?.text?.contains("Could not reach the repository.\n$closed") == true }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { list() != null }
        val port = address.substringAfterLast(':').toInt()
        // After back, the server's port must refuse connections.
        assertThrows(Exception::class.java) { Socket(InetAddress.getLoopbackAddress(), port).close() }
    }
}
