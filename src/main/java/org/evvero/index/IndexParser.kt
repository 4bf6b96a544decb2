/*
 * Turns a repository's signed entry.jar and its index JSON into database rows. verifyEntryJar
 * pulls entry.json out of the jar and reports its single signer's certificate fingerprint.
 * parseEntry and parseIndex decode JSON and turn decode failures into IndexFormatException.
 * toParsedIndex maps the decoded index for one repository id into info, apps and versions, picking
 * text for a locale and marking each version compatible or not. Checking the fingerprint and the
 * index hash between these steps is up to the caller, as SwapService.connect does.
 */
package org.evvero.index

import java.io.ByteArrayInputStream
import java.security.GeneralSecurityException
import java.security.cert.Certificate
import java.util.Locale
import java.util.jar.JarInputStream
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.evvero.CompatibilityChecker
import org.evvero.database.App
import org.evvero.database.AppVersion
import org.evvero.database.RepoIndexInfo
import org.evvero.utils.Hex

/**
 * Raised when entry.json is missing or unsigned, or when more than one signer is found.
 */
class SigningException(message: String) : GeneralSecurityException(message)

class IndexFormatException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** A verified, parsed index ready to be stored. */
class ParsedIndex(
    val info: RepoIndexInfo,
    val categories: Map<String, String>,
    val antiFeatures: Map<String, Pair<String, String>>,
    val apps: List<App>,
    val versions: List<AppVersion>,
)

object IndexParser {
    const val ENTRY_JAR = "entry.jar"
    private const val ENTRY_JSON = "entry.json"

    /**
     * Unknown keys are ignored, so extra fields do not fail parsing; isLenient false keeps strict
     * JSON syntax.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = false }

    /**
     * Reads entry.json from a signed entry.jar and returns it with the SHA-256 fingerprint (lower-case
     * hex) of the signer's certificate. Throws [SigningException] if entry.json is missing or unsigned.
     */
    fun verifyEntryJar(jarBytes: ByteArray): Pair<ByteArray, String> {
        // true turns on signature verification, so an entry whose contents don't match its
        // signature makes reading throw SecurityException.
        JarInputStream(ByteArrayInputStream(jarBytes), true).use { jar ->
            while (true) {
                val entry = jar.nextJarEntry ?: break
                if (entry.name != ENTRY_JSON) continue
                val bytes = jar.readBytes() // must be read fully before certificates are known
                val certs: Array<Certificate> = entry.certificates
                    ?: throw SigningException("$ENTRY_JSON in $ENTRY_JAR is not signed")
                // Every certificate returned must hash to the same value; distinct makes one
                // certificate listed twice count once. A jar signed by two different keys gives
                // size 2 and is rejected.
                val fingerprints = certs.map { Hex.sha256(it.encoded) }.distinct()
                if (fingerprints.size != 1) throw SigningException("$ENTRY_JAR has ${fingerprints.size} signers")
                return bytes to fingerprints.first()
            }
        }
        // Reached only when the jar has no entry named entry.json.
        throw SigningException("No $ENTRY_JSON in $ENTRY_JAR")
    }

    fun parseEntry(bytes: ByteArray): Entry = parse { json.decodeFromString<Entry>(bytes.decodeToString()) }

    fun parseIndex(text: String): IndexV2 = parse { json.decodeFromString<IndexV2>(text) }

    /**
     * Keeps the cause and gives callers one exception type for bad data; other exception types
     * pass through unchanged.
     */
    private fun <T> parse(block: () -> T): T = try {
        block()
    } catch (e: IllegalArgumentException) { // SerializationException is one
        throw IndexFormatException("Malformed index: ${e.message}", e)
    }

    /** Maps the index to database rows for [repoId], computing each version's compatibility. */
    fun toParsedIndex(
        repoId: Long,
        index: IndexV2,
        fingerprint: String,
        compatibilityChecker: CompatibilityChecker,
        locale: Locale = Locale.getDefault(),
    ): ParsedIndex {
        val repo = index.repo
        // The name falls back to the repository address, then to an empty string. Mirror locations
        // lose trailing slashes, so one ending in "/repo/" becomes "/repo".
        val info = RepoIndexInfo(
            name = repo.name.localized(locale) ?: repo.address ?: "",
            description = repo.description.localized(locale) ?: "",
            icon = repo.icon?.pickLocale(locale)?.name,
            webBaseUrl = repo.webBaseUrl,
            mirrors = repo.mirrors.map { it.location.trimEnd('/') },
            timestamp = repo.timestamp,
            fingerprint = fingerprint,
        )
        // Filled while apps is built, so one pass over the packages yields both the app list and a
        // flat list of all versions.
        val versions = mutableListOf<AppVersion>()
        val apps = index.packages.map { (pkg, p) ->
            val vs = p.versions.values.map { v ->
                val m = v.manifest
                // A version without a file sha256 or size fails the whole index. minSdk defaults
                // to 1, and targetSdk to minSdk; for example, usesSdk with only minSdk 21 gives 21
                // for both. Signer hashes are lower-cased to match lower-case fingerprints.
                // Compatibility is checked on the built row and then copied into it.
                AppVersion(
                    repoId = repoId,
                    packageName = pkg,
                    versionCode = m.versionCode,
                    versionName = m.versionName,
                    fileName = v.file.name,
                    sha256 = v.file.sha256 ?: throw IndexFormatException("No sha256 for ${v.file.name}"),
                    size = v.file.size ?: throw IndexFormatException("No size for ${v.file.name}"),
                    ipfsCidV1 = v.file.ipfsCIDv1,
                    added = v.added,
                    minSdk = m.usesSdk?.minSdkVersion ?: 1,
                    targetSdk = m.usesSdk?.targetSdkVersion ?: (m.usesSdk?.minSdkVersion ?: 1),
                    maxSdk = m.maxSdkVersion,
                    signers = m.signer?.sha256.orEmpty().map { it.lowercase() },
                    permissions = m.usesPermission.map { it.name },
                    nativecode = m.nativecode,
                    features = m.features.map { it.name },
                    antiFeatures = v.antiFeatures.mapValues { it.value.localized(locale) ?: "" },
                    whatsNew = v.whatsNew.localized(locale),
                ).let { it.copy(compatible = compatibilityChecker.isCompatible(it)) }
            }
            versions += vs
            val md = p.metadata
            // The name falls back to the package name. The app's anti-features are the keys of its
            // highest-versionCode version, and are empty when the package has no versions.
            App(
                repoId = repoId,
                packageName = pkg,
                name = md.name.localized(locale) ?: pkg,
                summary = md.summary.localized(locale) ?: "",
                description = md.description.localized(locale) ?: "",
                added = md.added,
                lastUpdated = md.lastUpdated,
                categories = md.categories,
                license = md.license,
                authorName = md.authorName,
                webSite = md.webSite,
                sourceCode = md.sourceCode,
                issueTracker = md.issueTracker,
                changelog = md.changelog,
                donate = md.donate,
                icon = md.icon?.pickLocale(locale)?.name,
                screenshots = md.screenshots?.phone?.pickLocale(locale).orEmpty().map { it.name },
                antiFeatures = vs.maxByOrNull { it.versionCode }?.antiFeatures?.keys?.toList().orEmpty(),
            )
        }
        // Category and anti-feature names fall back to their ids, and anti-feature descriptions
        // fall back to an empty string.
        return ParsedIndex(
            info = info,
            categories = repo.categories.mapValues { (id, c) -> c.name.localized(locale) ?: id },
            antiFeatures = repo.antiFeatures.mapValues { (id, a) ->
                (a.name.localized(locale) ?: id) to (a.description.localized(locale) ?: "")
            },
            apps = apps,
            versions = versions,
        )
    }
}

/**
 * Outcome of an index update; Error keeps the exception so the caller can report it.
 */
sealed class IndexUpdateResult {
    data object Unchanged : IndexUpdateResult()
    data object Processed : IndexUpdateResult()
    data class Error(val e: Exception) : IndexUpdateResult()
}
