package org.evvero

import android.content.pm.PackageInfo
import android.os.Build
import org.evvero.database.AppVersion
import org.evvero.utils.Hex

/** Picks the version to suggest or update to among the known versions of one app. */
class UpdateChecker(private val compatibilityChecker: CompatibilityChecker) {

    /**
     * The newest compatible version whose signer matches the installed app's signer (or
     * [preferredSigner] when not installed); versions without signer data match any.
     */
    fun getSuggestedVersion(
        versions: List<AppVersion>,
        installed: PackageInfo?,
        preferredSigner: String? = null,
    ): AppVersion? {
        // The installed app's signer takes precedence over preferredSigner. When neither is known,
        // signer is null and every compatible version qualifies.
        val signer = installed?.let { getSigner(it) } ?: preferredSigner?.lowercase()
        return versions
            .filter { it.compatible && compatibilityChecker.isCompatible(it) }
            .filter { signer == null || isSignedBy(it, signer) }
            .maxByOrNull { it.versionCode }
    }

    /** The suggested version when it is newer than the installed one, else null. */
    fun getUpdate(versions: List<AppVersion>, installed: PackageInfo, preferredSigner: String? = null): AppVersion? =
        getSuggestedVersion(versions, installed, preferredSigner)
            ?.takeIf { it.versionCode > installed.versionCodeCompat() }

    companion object {
        /** True when [signer] signs [v]; a version without signer data matches any. */
        fun isSignedBy(v: AppVersion, signer: String): Boolean = v.signers.isEmpty() || v.signers.any { it.equals(signer, true) }

        /** SHA-256 (lower-case hex) of the installed package's signing certificate, when known. */
        fun getSigner(packageInfo: PackageInfo): String? {
            @Suppress("DEPRECATION")
            val sig = if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 signingInfo replaces the deprecated signatures field. Only the first
                // signer is used in either branch.
                packageInfo.signingInfo?.apkContentsSigners?.firstOrNull()
            } else {
                packageInfo.signatures?.firstOrNull()
            }
            // Null when the PackageInfo was fetched without signing flags or lists no signers;
            // callers then match any signer.
            return sig?.let { Hex.sha256(it.toByteArray()) }
        }
    }
}

/**
 * On API 28+ longVersionCode also carries versionCodeMajor in its upper 32 bits. Older releases
 * only have the int versionCode.
 */
@Suppress("DEPRECATION")
fun PackageInfo.versionCodeCompat(): Long =
    if (Build.VERSION.SDK_INT >= 28) longVersionCode else versionCode.toLong()
