// Stand-in for the repository publishing tool (test APKs and signing keys), used by runs and tests.
package org.evvero.stubs.repo

import java.io.File
import java.security.KeyStore
import java.security.MessageDigest

/** Builds a minimal signed APK with Debian's aapt (v1) and the JDK's jarsigner. */
object TestApk {
    fun make(
        dir: File,
        packageName: String,
        versionCode: Long,
        versionName: String,
        minSdk: Int = 24,
        targetSdk: Int = 34,
        keystore: TestKeystore,
    ): File {
        dir.mkdirs()
        val work = File(dir, ".build-${packageName}_$versionCode").apply { deleteRecursively(); mkdirs() }
        try {
            val manifest = File(work, "AndroidManifest.xml")
            manifest.writeText(
                """
                <?xml version="1.0" encoding="utf-8"?>
                <manifest xmlns:android="http://schemas.android.com/apk/res/android"
                    package="$packageName" android:versionCode="$versionCode" android:versionName="$versionName">
                    <uses-sdk android:minSdkVersion="$minSdk" android:targetSdkVersion="$targetSdk" />
                    <application />
                </manifest>
                """.trimIndent() + "\n",
            )
            val unsigned = File(work, "unsigned.apk")
            runTool(aapt(), "package", "-f", "-M", manifest.path, "-I", FRAMEWORK_RES, "-F", unsigned.path)
            val out = File(dir, "${packageName}_$versionCode.apk")
            // jarsigner writes only a v1 JAR signature, whereas APKs from the Android build tools
            // normally also carry scheme v2 or later signatures.
            keystore.sign(unsigned, out)
            return out
        } finally {
            work.deleteRecursively()
        }
    }
}

/** A PKCS12 keystore with one RSA key, created in [dir] on first use. */
class TestKeystore(private val dir: File, val alias: String = "repo") {
    val password: String = "stubpass"

    val file: File by lazy {
        val f = File(dir, "$alias.p12")
        if (!f.isFile) {
            dir.mkdirs()
            runTool(
                jdkTool("keytool"), "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "10000",
                "-dname", "CN=$alias", "-alias", alias, "-keystore", f.path, "-storetype", "PKCS12",
                "-storepass", password, "-keypass", password, "-noprompt",
            )
        }
        f
    }

    /** Lower-case hex SHA-256 of the DER certificate. */
    val fingerprint: String by lazy {
        val ks = KeyStore.getInstance("PKCS12")
        file.inputStream().use { ks.load(it, password.toCharArray()) }
        val cert = ks.getCertificate(alias) ?: error("no certificate '$alias' in $file")
        sha256Hex(cert.encoded)
    }

    /** Signs [input] (a zip) into [output] with jarsigner. */
    fun sign(input: File, output: File) {
        runTool(
            jdkTool("jarsigner"), "-keystore", file.path, "-storetype", "PKCS12",
            "-storepass", password, "-keypass", password, "-sigalg", "SHA256withRSA", "-digestalg", "SHA-256",
            "-signedjar", output.path, input.path, alias,
        )
    }
}

internal const val FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"

internal fun aapt(): String = if (File("/usr/bin/aapt").canExecute()) "/usr/bin/aapt" else "aapt"

internal fun jdkTool(name: String): String {
    val f = File(System.getProperty("java.home"), "bin/$name")
    return if (f.canExecute()) f.path else name
}

/** Runs a command, returns its output (stdout + stderr); fails on a non-zero exit. */
internal fun runTool(vararg cmd: String): String {
    val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
    p.outputStream.close()
    val out = p.inputStream.bufferedReader().readText()
    val rc = p.waitFor()
    check(rc == 0) { "${cmd.joinToString(" ")} exited $rc:\n$out" }
    return out
}

internal fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

internal fun sha256Hex(bytes: ByteArray): String = hex(MessageDigest.getInstance("SHA-256").digest(bytes))

internal fun sha256(file: File): ByteArray {
    val md = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buf = ByteArray(64 * 1024)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            md.update(buf, 0, n)
        }
    }
    return md.digest()
}
