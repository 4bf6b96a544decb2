package org.evvero.download

import java.net.InetAddress
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Dns
import org.evvero.settings.SettingsManager

/** Resolves through [DnsCache] when the DNS-cache setting is on, else through the system resolver only. */
@Singleton
class DnsWithCache @JvmOverloads @Inject constructor(
    private val settingsManager: SettingsManager,
    private val cache: DnsCache,
    private val system: Dns = Dns.SYSTEM,
) : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        if (!settingsManager.useDnsCache) return system.lookup(hostname)
        cache.lookup(hostname)?.takeIf { it.isNotEmpty() }?.let { return it }
        return system.lookup(hostname).also { cache.insert(hostname, it) }
    }

    /** Forgets a cached answer, e.g. after a connection to it failed. */
    fun invalidate(hostname: String) = cache.remove(hostname)
}
