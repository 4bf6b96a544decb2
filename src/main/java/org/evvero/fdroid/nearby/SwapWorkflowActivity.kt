/*
 * Runs the swap wizard as screens swapped into one container: app selection, a progress or error
 * screen, the address with its QR code, and the peer's app list. It binds SwapService in onCreate
 * and reaches it through serviceDeferred, so actions taken before the binding completes wait
 * instead of failing. Every screen change goes through show, which cancels the previous screen's
 * coroutine held in screenJob, so only the current screen's work touches the views. The ticked
 * packages survive recreation through saved instance state, and the peer list and install progress
 * come from SwapSuccessViewModel.
 */
package org.evvero.fdroid.nearby

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.evvero.R
import org.evvero.followPreventScreenshots
import org.evvero.install.InstallState
import org.evvero.settings.SettingsManager
import org.evvero.ui.nearby.SwapAppItem
import org.evvero.ui.nearby.SwapSuccessViewModel
import org.evvero.ui.repositories.add.BadFingerprintException
import org.evvero.ui.repositories.add.parseRepoAddress

/**
 * The nearby swap wizard (XML views): choose installed apps, serve them with [SwapService] and show the
 * address and its QR code, connect to a peer's address and install its apps from the success list.
 */
@AndroidEntryPoint
class SwapWorkflowActivity : Hilt_SwapWorkflowActivity() {

    @Inject
    lateinit var settingsManager: SettingsManager

    private lateinit var toolbar: Toolbar
    private lateinit var container: FrameLayout
    /**
     * Package names the user ticked. The linked set ignores duplicates and keeps tick order, and
     * that order is what startSwap receives.
     */
    private val selected = linkedSetOf<String>()
    /**
     * Completed when the service binds. On disconnect it is replaced by an uncompleted one, so
     * later awaits wait for the next binding instead of getting the lost service.
     */
    private var serviceDeferred = CompletableDeferred<SwapService>()
    private var service: SwapService? = null
    /**
     * Coroutine owned by the current screen; show cancels it on every screen change, and each
     * screen that loads data stores its job here after calling show.
     */
    private var screenJob: Job? = null
    /**
     * Set by show. Back finishes the activity only on the selection screen; on any other screen it
     * stops serving and returns to selection.
     */
    private var onSelectScreen = true
    /**
     * Created on first use. ViewModelProvider keeps it across configuration changes, so the peer
     * list outlives recreation.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SwapSuccessViewModel::class.java] }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // The cast holds because SwapService.onBind always returns a LocalBinder.
            service = (binder as SwapService.LocalBinder).service
            serviceDeferred.complete(service!!)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            serviceDeferred = CompletableDeferred()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.swap_activity)
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        container = findViewById<FrameLayout>(R.id.container)!!
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Restores ticks after recreation; the list rows read selected when they bind their check
        // boxes.
        savedInstanceState?.getStringArrayList(STATE_SELECTED)?.let { selected += it }
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy releases the
        // binding.
        bindService(Intent(this, SwapService::class.java), connection, BIND_AUTO_CREATE)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (onSelectScreen) {
                    finish()
                } else {
                    // Waits for the binding, so a back press made before the service connects
                    // still stops serving once it does. It runs in lifecycleScope rather than
                    // screenJob, so the screen change right after does not cancel it.
                    lifecycleScope.launch { serviceDeferred.await().stopSwap() }
                    showSelectApps()
                }
            }
        })
        followPreventScreenshots(settingsManager)
        showSelectApps()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_SELECTED, ArrayList(selected))
    }

    override fun onDestroy() {
        // Stops serving as the activity goes away; skipped when the service never connected.
        service?.stopSwap()
        unbindService(connection)
        super.onDestroy()
    }

    /**
     * Inflates layout, whose root must be a SwapView or the cast throws. It copies the toolbar
     * title and, when non-zero, the color; a color of 0 keeps the previous one. The menu is
     * cleared, so callers inflate menus after show.
     */
    private fun show(layout: Int): SwapView {
        screenJob?.cancel()
        screenJob = null
        onSelectScreen = layout == R.layout.swap_select_apps
        container.removeAllViews()
        val view = layoutInflater.inflate(layout, container, false) as SwapView
        container.addView(view)
        toolbar.title = view.toolbarTitle
        if (view.toolbarColor != 0) toolbar.setBackgroundColor(view.toolbarColor)
        toolbar.menu.clear()
        return view
    }

    /**
     * Loads every non-system app except this one off the main thread, sorted by label ignoring
     * case, then binds the rows. The Next action starts serving the ticked apps.
     */
    private fun showSelectApps() {
        val view = show(R.layout.swap_select_apps)
        val list = view.findViewById<ListView>(R.id.list)!!
        toolbar.inflateMenu(R.menu.swap_next)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_next) startSwap()
            true
        }
        // Assigned after show, so this job is the one the next screen change cancels.
        screenJob = lifecycleScope.launch {
            val apps = withContext(Dispatchers.IO) {
                packageManager.getInstalledApplications(0)
                    .filter { (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && it.packageName != packageName }
                    .map { it to it.loadLabel(packageManager).toString() }
                    .sortedBy { it.second.lowercase() }
            }
            // Uses the fixed-count adapter, since the loaded list never changes afterwards.
            list.adapter = RowAdapter(apps.size) { i, row ->
                val (info, label) = apps[i]
                row.findViewById<ImageView>(R.id.icon)!!.setImageDrawable(info.loadIcon(packageManager))
                row.findViewById<TextView>(R.id.application_label)!!.text = label
                row.findViewById<TextView>(R.id.package_name)!!.text = info.packageName
                row.findViewById<CheckBox>(R.id.checkbox)!!.isChecked = info.packageName in selected
            }
            list.setOnItemClickListener { _, _, i, _ ->
                val pkg = apps[i].first.packageName
                // remove returns false when the package was not ticked, and then it is added, so
                // each tap toggles. The list is redrawn so the check box follows.
                if (!selected.remove(pkg)) selected += pkg
                (list.adapter as BaseAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * The progress screen is shown first, and its show cancels the list job. The new job waits for
     * the service, builds and serves the repository, then moves to the QR screen. On error, retry
     * reruns the whole start.
     */
    private fun startSwap() {
        showProgress(getString(R.string.swap_starting))
        screenJob = lifecycleScope.launch {
            try {
                val (url, fingerprint) = serviceDeferred.await().startSwap(selected.toList())
                showWifiQr(url, fingerprint)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e.message ?: e.javaClass.simpleName) { startSwap() }
            }
        }
    }

    private fun showWifiQr(url: String, fingerprint: String) {
        val view = show(R.layout.swap_wifi_qr)
        view.findViewById<TextView>(R.id.device_ip_address)!!.text = url
        // The QR text is the address with the signer fingerprint added as a query parameter. A
        // peer can read both from one scan, while the server ignores the query part.
        view.findViewById<ImageView>(R.id.wifi_qr_code)!!.setImageBitmap(qrCode("$url?fingerprint=$fingerprint"))
        view.findViewById<Button>(R.id.btn_scan_qr)!!.setOnClickListener { askPeerAddress() }
    }

    /**
     * Dialog for typing a peer address; the text goes to connect unchanged.
     */
    private fun askPeerAddress() {
        val input = EditText(this).apply {
            setHint(R.string.repo_enter_url)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            setSingleLine(true)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.swap_scan_or_type_url)
            .setView(input)
            .setPositiveButton(R.string.swap_confirm_connect) { _, _ -> connect(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Both parse failures, a null result and BadFingerprintException, end in the same toast, and
     * the current screen stays.
     */
    private fun connect(input: String) {
        val address = try {
            parseRepoAddress(input)
        } catch (e: BadFingerprintException) {
            null
        }
        if (address == null) {
            Toast.makeText(this, R.string.swap_toast_invalid_url, Toast.LENGTH_SHORT).show()
            return
        }
        showProgress(getString(R.string.swap_connecting))
        screenJob = lifecycleScope.launch {
            try {
                // When the address carries a fingerprint, connect rejects a peer signed with a
                // different certificate.
                val peer = serviceDeferred.await().connect(address.address, address.fingerprint)
                viewModel.setPeer(peer)
                showSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The message shows the generic error, the peer address and the cause; retry
                // parses the original input again.
                showError(getString(R.string.repo_io_error) + "\n" + address.address + "\n" + (e.message ?: e.javaClass.simpleName)) {
                    connect(input)
                }
            }
        }
    }

    /**
     * items is a local var captured by the adapter and the click handler, so each collected list
     * replaces what both see, and the count lambda reads its size on every call. Collection runs
     * only while the activity is started and stops when screenJob is cancelled.
     */
    private fun showSuccess() {
        val view = show(R.layout.swap_success)
        val list = view.findViewById<ListView>(R.id.list)!!
        var items = viewModel.items.value
        val adapter = RowAdapter({ items.size }) { i, row -> bindPeerApp(items[i], row) }
        list.adapter = adapter
        // getOrNull ignores a tap on a position the current list no longer has; taps on apps
        // already installed are ignored.
        list.setOnItemClickListener { _, _, i, _ -> items.getOrNull(i)?.let { if (!it.isInstalled) viewModel.install(it) } }
        screenJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.items.collect {
                    items = it
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The package name line shows install status instead. For example, Downloading with progress
     * 0.42 shows the downloading label and 42%. Idle shows installed or install, depending on
     * whether the app is already on the device.
     */
    private fun bindPeerApp(item: SwapAppItem, row: View) {
        row.findViewById<ImageView>(R.id.icon)!!.setImageResource(android.R.drawable.sym_def_app_icon)
        row.findViewById<TextView>(R.id.application_label)!!.text = "${item.app.name} ${item.version.versionName}"
        // Rows are shared with the selection list, whose check box has no use here.
        row.findViewById<CheckBox>(R.id.checkbox)!!.visibility = View.GONE
        row.findViewById<TextView>(R.id.package_name)!!.text = when (val s = item.installState) {
            is InstallState.Downloading -> getString(R.string.status_downloading) + " ${(s.progress * 100).toInt()}%"
            InstallState.Waiting -> getString(R.string.status_install_preparing)
            InstallState.Installing, InstallState.UserConfirmationNeeded -> getString(R.string.installing)
            is InstallState.Error -> s.msg
            InstallState.Installed -> getString(R.string.app_installed)
            InstallState.Idle -> getString(if (item.isInstalled) R.string.app_installed else R.string.menu_install)
        }
    }

    /**
     * Shares its layout with the error screen; the try-again button is hidden while work is
     * running.
     */
    private fun showProgress(text: String) {
        val view = show(R.layout.swap_connecting)
        view.findViewById<TextView>(R.id.progress_text)!!.text = text
        view.findViewById<View>(R.id.try_again)!!.visibility = View.GONE
    }

    /**
     * Reuses the progress layout: the bar is hidden, the message shown, and try again calls retry.
     */
    private fun showError(message: String, retry: () -> Unit) {
        val view = show(R.layout.swap_connecting)
        view.findViewById<View>(R.id.progress_bar)!!.visibility = View.GONE
        view.findViewById<TextView>(R.id.progress_text)!!.text = message
        view.findViewById<Button>(R.id.try_again)!!.apply {
            visibility = View.VISIBLE
            setOnClickListener { retry() }
        }
    }

    /**
     * Encodes text into a QR_SIZE square matrix and fills the pixels row by row. Index i is column
     * i % QR_SIZE of row i / QR_SIZE; for example, i = 513 is column 1 of row 1.
     */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val pixels = IntArray(QR_SIZE * QR_SIZE) { i -> if (matrix.get(i % QR_SIZE, i / QR_SIZE)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
    }

    /** A list adapter over select_local_apps_list_item rows. */
    private inner class RowAdapter(private val count: () -> Int, private val bind: (Int, View) -> Unit) : BaseAdapter() {
        /**
         * Fixed-count form used by the selection list; the success list passes a count lambda so
         * its size can change.
         */
        constructor(size: Int, bind: (Int, View) -> Unit) : this({ size }, bind)

        override fun getCount() = count()
        /**
         * Items are only positions; row data comes through bind.
         */
        override fun getItem(position: Int): Any = position
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled rows are reused, so bind must set every field it changes, such as the check
            // box state, or values from an earlier row remain.
            val row = convertView ?: layoutInflater.inflate(R.layout.select_local_apps_list_item, parent, false)
            bind(position, row)
            return row
        }
    }

    private companion object {
        const val STATE_SELECTED = "selected"
        /**
         * Width and height in pixels of the QR bitmap.
         */
        const val QR_SIZE = 512
    }
}
