package org.evvero.download

import android.content.Context
import android.telephony.TelephonyManager
import java.net.URI
import javax.inject.Inject
import javax.inject.Singleton
import org.evvero.settings.SettingsManager

/** Orders a repository's addresses for a download, following the mirror-chooser setting. */
@Singleton
class FDroidMirrorParameterManager @Inject constructor(
    private val context: Context,
    private val settingsManager: SettingsManager,
    @Suppress("unused") private val dnsWithCache: DnsWithCache,
) {
    /** The first entry (the repository's own address) stays first; the mirrors after it are ordered by the setting. */
    fun orderMirrors(mirrors: List<String>, chooser: String = settingsManager.mirrorChooser): List<String> {
        val distinct = mirrors.distinct()
        if (distinct.size <= 2) return distinct
        val first = distinct.first()
        val rest = distinct.drop(1)
        val c = chooser.lowercase()
        val ordered = when {
            "random" in c -> rest.shuffled()
            "foreign" in c -> {
                val country = deviceCountry()
                rest.sortedBy { if (country != null && countryOf(it) == country) 1 else 0 }
            }
            else -> rest
        }
        return listOf(first) + ordered
    }

    private fun deviceCountry(): String? {
        val tm = context.getSystemService(TelephonyManager::class.java)
        val fromNetwork = tm?.networkCountryIso?.takeIf { it.length == 2 }
        return (fromNetwork ?: context.resources.configuration.locales[0].country.takeIf { it.length == 2 })?.lowercase()
    }

    /** The country of a mirror as told by its host's two-letter top-level domain, if any. */
    private fun countryOf(url: String): String? =
        runCatching { URI(url).host }.getOrNull()?.substringAfterLast('.')?.lowercase()?.takeIf { it.length == 2 }
}
