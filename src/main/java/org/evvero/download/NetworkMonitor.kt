package org.evvero.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.evvero.settings.SettingsManager

/** [showWarningDialog]: on a metered network while the user has not allowed metered use. */
data class NetworkState(
    val isOnline: Boolean,
    val showWarningDialog: Boolean,
    val isMetered: Boolean = showWarningDialog,
)

/** Follows the platform's default network through ConnectivityManager. */
@Singleton
class NetworkMonitor @Inject constructor(
    context: Context,
    private val settingsManager: SettingsManager,
    scope: CoroutineScope,
) {
    private val cm = context.getSystemService(ConnectivityManager::class.java)
    private val _networkState = MutableStateFlow(currentState())
    val networkState: StateFlow<NetworkState> = _networkState.asStateFlow()

    init {
        cm?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = refresh()
            override fun onLost(network: Network) = refresh()
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = refresh()
        })
        // the warning depends on the user's metered setting too
        scope.launch { settingsManager.prefsFlow.collect { refresh() } }
    }

    fun refresh() {
        _networkState.value = currentState()
    }

    @Suppress("DEPRECATION")
    private fun currentState(): NetworkState {
        val cm = cm ?: return NetworkState(isOnline = false, showWarningDialog = false)
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        val online = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true ||
            cm.activeNetworkInfo?.isConnected == true
        val metered = online && cm.isActiveNetworkMetered
        return NetworkState(
            isOnline = online,
            showWarningDialog = metered && !settingsManager.meteredAllowed,
            isMetered = metered,
        )
    }
}
