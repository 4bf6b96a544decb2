/*
 * Kotlinx-serializable data classes mirror the repository index: an Entry names the index file
 * through a FileV2, and an IndexV2 holds the repository info and the packages, each with metadata
 * and versions. Text that may be either a plain string or a per-locale map stays a raw JsonElement
 * until localized() reads it. localized() keeps only the map entries whose values are primitives
 * and passes them to pickLocale(). Arrays, nested objects and a null element give null.
 */
package org.evvero.index

import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The repository index format (entry.json and index-v2.json); only the fields the app uses. Text fields
 * are localized maps.
 */
@Serializable
data class Entry(val timestamp: Long, val version: Long = 0, val index: FileV2)

/**
 * RepoManager passes name, sha256 and size into the download request for the index file, so the
 * downloader can check the file against them.
 */
@Serializable
data class FileV2(val name: String, val sha256: String? = null, val size: Long? = null, val ipfsCIDv1: String? = null)

@Serializable
data class IndexV2(val repo: RepoV2, val packages: Map<String, PackageV2> = emptyMap())

@Serializable
data class RepoV2(
    val name: JsonElement? = null,
    val description: JsonElement? = null,
    val icon: Map<String, FileV2>? = null,
    val address: String? = null,
    val webBaseUrl: String? = null,
    val mirrors: List<MirrorV2> = emptyList(),
    val timestamp: Long = 0,
    val antiFeatures: Map<String, AntiFeatureV2> = emptyMap(),
    val categories: Map<String, CategoryV2> = emptyMap(),
)

@Serializable
data class MirrorV2(val location: String, val countryCode: String? = null)

@Serializable
data class AntiFeatureV2(val name: JsonElement? = null, val description: JsonElement? = null)

@Serializable
data class CategoryV2(val name: JsonElement? = null)

/**
 * The size of packages is what previews report as the app count.
 */
@Serializable
data class PackageV2(val metadata: MetadataV2, val versions: Map<String, VersionV2> = emptyMap())

@Serializable
data class MetadataV2(
    val name: JsonElement? = null,
    val summary: JsonElement? = null,
    val description: JsonElement? = null,
    val added: Long = 0,
    val lastUpdated: Long = 0,
    val categories: List<String> = emptyList(),
    val license: String? = null,
    val authorName: String? = null,
    val webSite: String? = null,
    val sourceCode: String? = null,
    val issueTracker: String? = null,
    val changelog: String? = null,
    val donate: List<String> = emptyList(),
    val icon: Map<String, FileV2>? = null,
    val screenshots: ScreenshotsV2? = null,
)

@Serializable
data class ScreenshotsV2(val phone: Map<String, List<FileV2>>? = null)

@Serializable
data class VersionV2(
    val added: Long = 0,
    val file: FileV2,
    val manifest: ManifestV2,
    val antiFeatures: Map<String, JsonElement?> = emptyMap(),
    val whatsNew: JsonElement? = null,
)

/**
 * versionCode has no default, so a manifest without it fails to decode; a missing versionName
 * becomes an empty string.
 */
@Serializable
data class ManifestV2(
    val versionName: String = "",
    val versionCode: Long,
    val usesSdk: UsesSdkV2? = null,
    val maxSdkVersion: Int? = null,
    val signer: SignerV2? = null,
    val usesPermission: List<NameV2> = emptyList(),
    val nativecode: List<String> = emptyList(),
    val features: List<NameV2> = emptyList(),
)

/**
 * Both SDK levels fall back to 1 when absent.
 */
@Serializable
data class UsesSdkV2(val minSdkVersion: Int = 1, val targetSdkVersion: Int = 1)

@Serializable
data class SignerV2(val sha256: List<String> = emptyList())

@Serializable
data class NameV2(val name: String)

/** Picks from a localized map: the device locale, then its language, then en-US, then the first entry. */
fun <T> Map<String, T>.pickLocale(locale: Locale = Locale.getDefault()): T? {
    // An empty map returns null here, because values.first() at the end would throw on it.
    if (isEmpty()) return null
    val tag = locale.toLanguageTag()
    val lang = locale.language
    // For a de-AT locale the lookups are "de-AT", "de_AT", "de", then the first key such as
    // "de-DE" whose language part is "de", then "en-US", "en" and the first value. A map holding
    // only "fr" and "en-US" therefore yields the "en-US" value.
    return this[tag] ?: this[tag.replace('-', '_')] ?: this[lang]
        ?: entries.firstOrNull { it.key.substringBefore('-').substringBefore('_') == lang }?.value
        ?: this["en-US"] ?: this["en"] ?: values.first()
}

/** A localized text: a plain string, or a map of locale -> string. */
fun JsonElement?.localized(locale: Locale = Locale.getDefault()): String? = when (this) {
    is JsonPrimitive -> contentOrNull
    is JsonObject -> mapNotNull { (k, v) -> (v as? JsonPrimitive)?.contentOrNull?.let { k to it } }.toMap().pickLocale(locale)
    else -> null
}
