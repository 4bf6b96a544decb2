// Stand-in for the repository publishing tool: builds a signed index-v2 repository from APKs, used by runs and tests.
package org.evvero.stubs.repo

import java.io.File
import java.util.jar.JarFile
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

object RepoBuilder {
    /** What the builder reads from one APK. */
    class ApkInfo(
        val file: File,
        val packageName: String,
        val versionCode: Long,
        val versionName: String,
        val minSdk: Int,
        val targetSdk: Int,
        val signer: String,
        val sha256: String,
        val size: Long,
    )

    fun build(
        repoDir: File,
        apks: List<File>,
        name: String,
        keystore: TestKeystore,
        address: String,
        timestamp: Long = System.currentTimeMillis(),
        ipfsCid: (File) -> String? = { null },
        meta: JsonObjectBuilder.(packageName: String) -> Unit = {},
    ): File {
        repoDir.mkdirs()
        val infos = apks.map { apk ->
            val target = File(repoDir, apk.name)
            if (apk.canonicalFile != target.canonicalFile) apk.copyTo(target, overwrite = true)
            readApk(target)
        }
        val index = buildJsonObject {
            putJsonObject("repo") {
                localized("name", name)
                localized("description", "Test repository $name")
                put("address", address)
                put("timestamp", timestamp)
                putJsonObject("antiFeatures") {}
                putJsonObject("categories") {
                    putJsonObject("System") { localized("name", "System") }
                }
            }
            putJsonObject("packages") {
                // Metadata is the same fixed text for every package (license, author and a single
                // category), whereas the publishing tool it imitates reads it from each app's
                // metadata files.
                for ((pkg, versions) in infos.groupBy { it.packageName }) putJsonObject(pkg) {
                    putJsonObject("metadata") {
                        localized("name", pkg)
                        localized("summary", "Summary of $pkg")
                        localized("description", "Description of $pkg")
                        put("added", timestamp)
                        put("lastUpdated", timestamp)
                        putJsonArray("categories") { add("System") }
                        put("license", "GPL-3.0-or-later")
                        put("authorName", "Test")
                        meta(pkg)
                    }
                    putJsonObject("versions") {
                        for (v in versions.sortedByDescending { it.versionCode }) putJsonObject(v.sha256) {
                            put("added", timestamp)
                            putJsonObject("file") {
                                put("name", "/${v.file.name}")
                                put("sha256", v.sha256)
                                put("size", v.size)
                                ipfsCid(v.file)?.let { put("ipfsCIDv1", it) }
                            }
                            putJsonObject("manifest") {
                                put("versionName", v.versionName)
                                put("versionCode", v.versionCode)
                                putJsonObject("usesSdk") {
                                    put("minSdkVersion", v.minSdk)
                                    put("targetSdkVersion", v.targetSdk)
                                }
                                putJsonObject("signer") {
                                    putJsonArray("sha256") { add(v.signer) }
                                }
                                // Permissions, native code and features are always written empty
                                // here, while the publishing tool fills them from each APK.
                                putJsonArray("usesPermission") {}
                                putJsonArray("nativecode") {}
                                putJsonArray("features") {}
                            }
                        }
                    }
                }
            }
        }
        val indexFile = File(repoDir, "index-v2.json")
        val indexBytes = index.toString().toByteArray()
        indexFile.writeBytes(indexBytes)

        val entry = buildJsonObject {
            put("timestamp", timestamp)
            put("version", 20002)
            putJsonObject("index") {
                put("name", "/index-v2.json")
                put("sha256", sha256Hex(indexBytes))
                put("size", indexBytes.size.toLong())
                put("numPackages", infos.map { it.packageName }.distinct().size)
            }
        }
        val unsigned = File(repoDir, "entry-unsigned.jar")
        ZipOutputStream(unsigned.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("entry.json"))
            zip.write(entry.toString().toByteArray())
            zip.closeEntry()
        }
        try {
            keystore.sign(unsigned, File(repoDir, "entry.jar"))
        } finally {
            unsigned.delete()
        }
        return repoDir
    }

    /** Reads package, versions and sdk levels with `aapt dump badging`, the signer with JarFile. */
    fun readApk(apk: File): ApkInfo {
        val badging = runTool(aapt(), "dump", "badging", apk.path)
        val lines = badging.lines()
        val pkgLine = lines.firstOrNull { it.startsWith("package:") } ?: error("no package in $apk:\n$badging")
        val attrs = Regex("(\\w+)='([^']*)'").findAll(pkgLine).associate { it.groupValues[1] to it.groupValues[2] }
        fun sdk(key: String) = lines.firstOrNull { it.startsWith("$key:") }
            ?.substringAfter("'")?.substringBefore("'")?.toIntOrNull()
        val minSdk = sdk("sdkVersion") ?: 1
        return ApkInfo(
            file = apk,
            packageName = attrs.getValue("name"),
            versionCode = attrs["versionCode"]?.toLongOrNull() ?: 0L,
            versionName = attrs["versionName"] ?: "",
            minSdk = minSdk,
            targetSdk = sdk("targetSdkVersion") ?: minSdk,
            signer = signerOf(apk),
            sha256 = hex(sha256(apk)),
            size = apk.length(),
        )
    }

    /** Lower-case hex SHA-256 of the DER certificate that signed the APK's AndroidManifest.xml. */
    fun signerOf(apk: File): String = JarFile(apk, true).use { jar ->
        val buf = ByteArray(8192)
        for (e in jar.entries()) jar.getInputStream(e).use { while (it.read(buf) >= 0) Unit }
        val entry = jar.getJarEntry("AndroidManifest.xml") ?: error("no AndroidManifest.xml in $apk")
        // Only the v1 JAR signature on AndroidManifest.xml is read, so an APK signed with scheme
        // v2 or later alone fails with "is not signed"; the publishing tool also reads those newer
        // signatures.
        val cert = entry.codeSigners?.firstOrNull()?.signerCertPath?.certificates?.firstOrNull()
            ?: error("$apk is not signed")
        sha256Hex(cert.encoded)
    }

    private fun JsonObjectBuilder.localized(key: String, text: String) {
        putJsonObject(key) { put("en-US", text) }
    }
}
