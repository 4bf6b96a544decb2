package org.evvero.ui.ipfs

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.evvero.settings.SettingsManager

/**
 * The IPFS gateways for downloads of files that have a CID: a gateway is a URL ending in "/" to
 * which the CID is appended. Kept in [SettingsManager].
 */
@Singleton
class IpfsManager @Inject constructor(val settingsManager: SettingsManager) {
    /**
     * Delegates to the setting, so every read and write goes straight through. Nothing is cached
     * here.
     */
    var isIpfsEnabled: Boolean by settingsManager::useIpfs

    val disabledDefaultGateways: List<String> get() = settingsManager.ipfsGwDisabledDefaults
    val userGateways: List<String> get() = settingsManager.ipfsGwUserList

    /** The default gateways the user left on, then the user's own. */
    val enabledGateways: List<String>
        get() = DEFAULT_GATEWAYS.filter { it !in disabledDefaultGateways } + userGateways

    fun setDefaultGatewayEnabled(url: String, enabled: Boolean) {
        // distinct keeps a URL from being listed twice when it is switched off again. Enabling
        // removes it.
        settingsManager.ipfsGwDisabledDefaults =
            if (enabled) disabledDefaultGateways - url else (disabledDefaultGateways + url).distinct()
    }

    /** Adds a user gateway; false when [url] is not an http(s) URL or is already listed. */
    fun addUserGateway(url: String): Boolean {
        val parsed = url.trim().toHttpUrlOrNull() ?: return false
        // OkHttp already gives a bare host a "/" path. Only a path without a trailing slash gets
        // one, e.g. ".../ipfs" becomes ".../ipfs/".
        val gateway = parsed.toString().let { if (it.endsWith("/")) it else "$it/" }
        // Duplicates are checked after normalizing, so the same gateway typed with and without the
        // slash is caught.
        if (gateway in DEFAULT_GATEWAYS || gateway in userGateways) return false
        settingsManager.ipfsGwUserList = userGateways + gateway
        return true
    }

    fun removeUserGateway(url: String) {
        // Matches the stored string exactly, which is what the screen passes back.
        settingsManager.ipfsGwUserList = userGateways - url
    }

    companion object {
        /**
         * This order is the order enabledGateways lists them in, ahead of the user's gateways.
         */
        val DEFAULT_GATEWAYS = listOf(
            "https://ipfs.io/ipfs/",
            "https://dweb.link/ipfs/",
            "https://gateway.pinata.cloud/ipfs/",
        )
    }
}
