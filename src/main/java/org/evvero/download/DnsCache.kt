/*
 * Maps lower-cased host names to IP addresses, loading the map once from a JSON string in
 * SettingsManager's prefs and writing it back after each change. lookup, insert and remove are
 * synchronized on the instance, so they share one map.
 */
package org.evvero.download

import java.net.InetAddress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.evvero.settings.SettingsManager

/** Host name -> addresses, kept in the settings file so it survives restarts. */
@Singleton
class DnsCache @Inject constructor(private val settingsManager: SettingsManager) {
    private val cache: MutableMap<String, List<InetAddress>> = load()

    @Synchronized
    fun lookup(host: String): List<InetAddress>? = cache[host.lowercase()]

    @Synchronized
    fun insert(host: String, addresses: List<InetAddress>) {
        // An empty answer is ignored, so it never replaces a stored entry.
        if (addresses.isEmpty()) return
        // getByAddress attaches the host name to each raw address without making a DNS query.
        cache[host.lowercase()] = addresses.map { InetAddress.getByAddress(host, it.address) }
        save()
    }

    @Synchronized
    fun remove(host: String) {
        if (cache.remove(host.lowercase()) != null) save()
    }

    private fun save() {
        // Only the numeric address strings are saved; load attaches the host name again.
        val json = JsonObject(cache.mapValues { (_, list) -> JsonArray(list.map { JsonPrimitive(it.hostAddress) }) })
        settingsManager.prefs.edit().putString(PREF_KEY, json.toString()).apply()
    }

    private fun load(): MutableMap<String, List<InetAddress>> = try {
        val s = settingsManager.prefs.getString(PREF_KEY, null) ?: "{}"
        // getByName parses each stored numeric address without a network lookup.
        Json.parseToJsonElement(s).jsonObject.mapValuesTo(mutableMapOf()) { (host, ips) ->
            ips.jsonArray.map { InetAddress.getByAddress(host, InetAddress.getByName(it.jsonPrimitive.content).address) }
        }
    } catch (e: Exception) {
        // Any malformed stored value leaves the cache empty instead of failing construction.
        mutableMapOf()
    }

    companion object {
        const val PREF_KEY = "dnsCache"
    }
}
