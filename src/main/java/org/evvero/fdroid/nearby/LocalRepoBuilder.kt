package org.evvero.fdroid.nearby

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.io.File
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.evvero.index.FileV2
import org.evvero.index.IndexParser
import org.evvero.index.IndexV2
import org.evvero.index.ManifestV2
import org.evvero.index.MetadataV2
import org.evvero.index.NameV2
import org.evvero.index.PackageV2
import org.evvero.index.RepoV2
import org.evvero.index.SignerV2
import org.evvero.index.UsesSdkV2
import org.evvero.index.VersionV2
import org.evvero.utils.Hex

/**
 * Builds a repository (a signed entry.jar and an index-v2.json) of installed apps' APKs and returns
 * the files to serve, by URL path.
 */
class LocalRepoBuilder(private val context: Context, private val signer: LocalRepoSigner) {
    private val pm = context.packageManager

    fun build(dir: File, address: String, packageNames: List<String>): Map<String, File> {
        dir.deleteRecursively()
        dir.mkdirs()
        val files = mutableMapOf<String, File>()
        val packages = packageNames.mapNotNull { pkg ->
            val info = packageInfo(pkg) ?: return@mapNotNull null
            val apk = File(info.applicationInfo?.sourceDir ?: return@mapNotNull null)
            if (!apk.canRead()) return@mapNotNull null
            val path = "/$pkg.apk"
            files[path] = apk
            val sha256 = Hex.sha256(apk)
            val ai = info.applicationInfo!!
            val version = VersionV2(
                added = info.lastUpdateTime,
                file = FileV2(path, sha256, apk.length()),
                manifest = ManifestV2(
                    versionName = info.versionName ?: "",
                    versionCode = info.longVersionCodeCompat(),
                    usesSdk = UsesSdkV2(ai.minSdkVersion, ai.targetSdkVersion),
                    signer = SignerV2(signers(info)),
                    usesPermission = info.requestedPermissions.orEmpty().map { NameV2(it) },
                ),
            )
            val metadata = MetadataV2(
                name = text(ai.loadLabel(pm).toString()),
                summary = text(""),
                added = info.firstInstallTime,
                lastUpdated = info.lastUpdateTime,
            )
            pkg to PackageV2(metadata, mapOf(sha256 to version))
        }.toMap()
        val repo = RepoV2(
            name = text("${Build.MODEL} (nearby)"),
            description = text("Apps shared from ${Build.MODEL}"),
            address = address,
            timestamp = System.currentTimeMillis(),
        )
        val index = IndexParser.json.encodeToString(IndexV2(repo, packages)).toByteArray()
        val indexFile = File(dir, "index-v2.json").apply { writeBytes(index) }
        files["/index-v2.json"] = indexFile
        val entryJson = buildJsonObject {
            put("timestamp", JsonPrimitive(repo.timestamp))
            put("version", JsonPrimitive(20002))
            put("index", buildJsonObject {
                put("name", JsonPrimitive("/index-v2.json"))
                put("sha256", JsonPrimitive(Hex.sha256(index)))
                put("size", JsonPrimitive(index.size))
                put("numPackages", JsonPrimitive(packages.size))
            })
        }.toString().toByteArray()
        val jar = File(dir, IndexParser.ENTRY_JAR)
        signer.signJar(jar, mapOf("entry.json" to entryJson))
        files["/" + IndexParser.ENTRY_JAR] = jar
        return files
    }

    private fun text(s: String) = buildJsonObject { put("en-US", JsonPrimitive(s)) }

    @Suppress("DEPRECATION")
    private fun packageInfo(pkg: String): PackageInfo? = try {
        val flags = PackageManager.GET_PERMISSIONS or
            if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES
        pm.getPackageInfo(pkg, flags)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    @Suppress("DEPRECATION")
    private fun signers(info: PackageInfo): List<String> {
        val sigs = if (Build.VERSION.SDK_INT >= 28) info.signingInfo?.apkContentsSigners else info.signatures
        return sigs.orEmpty().map { Hex.sha256(it.toByteArray()) }
    }

    @Suppress("DEPRECATION")
    private fun PackageInfo.longVersionCodeCompat(): Long =
        if (Build.VERSION.SDK_INT >= 28) longVersionCode else versionCode.toLong()
}
