package org.evvero.fdroid.nearby

import android.content.Context
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.evvero.utils.Hex

/**
 * This device's swap repository key: an RSA key and a self-signed X.509 certificate, both built here
 * (minimal DER) and kept in the app-private files dir. [signJar] writes a v1-signed JAR (PKCS#7 without
 * signed attributes) that java.util.jar verifies.
 */
class LocalRepoSigner(context: Context) {
    /**
     * Holds the private key and certificate; both files stay inside the app's private files dir.
     */
    private val dir = File(context.filesDir, "swap-key").apply { mkdirs() }
    private val keyFile = File(dir, "key.pk8")
    private val certFile = File(dir, "cert.der")
    private val serial: BigInteger
    private val privateKey: PrivateKey
    val certificate: ByteArray

    init {
        // Both files are regenerated if either is missing, so the key and certificate always stay
        // a matching pair.
        if (!keyFile.exists() || !certFile.exists()) {
            val kp = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val now = System.currentTimeMillis()
            // [0] INTEGER 2 marks an X.509 v3 certificate. The 63-bit serial is never negative.
            // Validity starts a day back and lasts 20 years.
            val tbs = seq(
                tlv(0xa0, int(BigInteger.valueOf(2))),
                int(BigInteger(63, SecureRandom())),
                SHA256_RSA, NAME,
                seq(utcTime(now - DAY), utcTime(now + 20 * 365 * DAY)),
                NAME, kp.public.encoded,
            )
            // The leading 0 byte is the BIT STRING's unused-bits count.
            certFile.writeBytes(seq(tbs, SHA256_RSA, tlv(0x03, byteArrayOf(0) + sign(kp.private, tbs))))
            keyFile.writeBytes(kp.private.encoded)
        }
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(keyFile.readBytes()))
        certificate = certFile.readBytes()
        // The serial is read back from the certificate, since only the certificate file keeps it
        // across runs.
        serial = java.security.cert.CertificateFactory.getInstance("X.509")
            .generateCertificate(certificate.inputStream()).let { (it as java.security.cert.X509Certificate).serialNumber }
    }

    /** SHA-256 of the certificate, lower-case hex: the repository fingerprint. */
    val fingerprint: String get() = Hex.sha256(certificate)

    fun signJar(dest: File, entries: Map<String, ByteArray>) {
        fun digest(b: ByteArray) = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(b), Base64.NO_WRAP)
        // Each section ends with a blank line. The .SF digests hash these exact section strings,
        // so both files must reuse them.
        val sections = entries.map { (name, bytes) -> name to "Name: $name\r\nSHA-256-Digest: ${digest(bytes)}\r\n\r\n" }
        val manifest = ("Manifest-Version: 1.0\r\nCreated-By: evvero swap\r\n\r\n" + sections.joinToString("") { it.second })
            .toByteArray()
        val sf = ("Signature-Version: 1.0\r\nSHA-256-Digest-Manifest: ${digest(manifest)}\r\nCreated-By: evvero swap\r\n\r\n" +
            sections.joinToString("") { (name, s) -> "Name: $name\r\nSHA-256-Digest: ${digest(s.toByteArray())}\r\n\r\n" })
            .toByteArray()
        // SignerInfo holds version 1, this certificate's issuer and serial, the digest and
        // signature algorithms, and the raw signature of the .SF bytes. It has no signed
        // attributes.
        val signerInfo = seq(
            int(BigInteger.ONE), seq(NAME, int(serial)), seq(oid("2.16.840.1.101.3.4.2.1"), NULL),
            seq(oid("1.2.840.113549.1.1.1"), NULL), tlv(0x04, sign(privateKey, sf)),
        )
        // The content is data with no payload, so the signature covers SWAP.SF stored beside it.
        val pkcs7 = seq(
            oid("1.2.840.113549.1.7.2"),
            tlv(0xa0, seq(
                int(BigInteger.ONE), tlv(0x31, seq(oid("2.16.840.1.101.3.4.2.1"), NULL)),
                seq(oid("1.2.840.113549.1.7.1")), tlv(0xa0, certificate), tlv(0x31, signerInfo),
            )),
        )
        ZipOutputStream(dest.outputStream()).use { zip ->
            fun put(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry(name)); zip.write(bytes); zip.closeEntry()
            }
            // MANIFEST.MF goes first because JarInputStream looks for it only at the start.
            // SWAP.SF and SWAP.RSA share one base name.
            put("META-INF/MANIFEST.MF", manifest)
            put("META-INF/SWAP.SF", sf)
            put("META-INF/SWAP.RSA", pkcs7)
            entries.forEach { (name, bytes) -> put(name, bytes) }
        }
    }

    private companion object {
        const val DAY = 86_400_000L
        val NULL = byteArrayOf(5, 0)
        val SHA256_RSA = seq(oid("1.2.840.113549.1.1.11"), NULL)
        val NAME = seq(tlv(0x31, seq(oid("2.5.4.3"), tlv(0x0c, "evvero nearby swap".toByteArray()))))

        fun sign(key: PrivateKey, data: ByteArray): ByteArray =
            Signature.getInstance("SHA256withRSA").run { initSign(key); update(data); sign() }

        fun tlv(tag: Int, vararg parts: ByteArray): ByteArray {
            val body = parts.fold(ByteArray(0)) { a, b -> a + b }
            val n = body.size
            // DER length is one byte below 128, else 0x81, 0x82 or 0x83 followed by 1 to 3 length
            // bytes. For example, 300 bytes gives 82 01 2C.
            val len = when {
                n < 0x80 -> byteArrayOf(n.toByte())
                n < 0x100 -> byteArrayOf(0x81.toByte(), n.toByte())
                n < 0x10000 -> byteArrayOf(0x82.toByte(), (n shr 8).toByte(), n.toByte())
                else -> byteArrayOf(0x83.toByte(), (n shr 16).toByte(), (n shr 8).toByte(), n.toByte())
            }
            return byteArrayOf(tag.toByte()) + len + body
        }

        fun seq(vararg parts: ByteArray) = tlv(0x30, *parts)
        /**
         * Minimal two's complement: 1 gives 02 01 01, and 128 gives 02 02 00 80.
         */
        fun int(v: BigInteger) = tlv(0x02, v.toByteArray())

        fun oid(s: String): ByteArray {
            val arcs = s.split('.').map { it.toLong() }
            val out = ByteArrayOutputStream()
            // The first two arcs share one byte: 1.2 gives 42 (0x2A).
            out.write((arcs[0] * 40 + arcs[1]).toInt())
            for (arc in arcs.drop(2)) {
                var v = arc
                val groups = mutableListOf((v and 0x7f).toInt())
                v = v shr 7
                // Base-128 with the high bit set on every byte but the last: 840 becomes 86 48.
                while (v > 0) { groups += ((v and 0x7f) or 0x80).toInt(); v = v shr 7 }
                groups.asReversed().forEach(out::write)
            }
            return tlv(0x06, out.toByteArray())
        }

        /**
         * Locale.US keeps the digits ASCII.
         */
        fun utcTime(ms: Long): ByteArray = tlv(0x17, SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(java.util.Date(ms)).toByteArray())
    }
}
