/*
 * A lower-case hexadecimal encoder and decoder, plus SHA-256 helpers that return the digest as
 * hex. The generic encode and decode overloads from the vendored codec interfaces all lead to
 * encodeHex and decodeHex, so every path uses the same digit table and the same checks.
 */
package org.evvero.utils

import java.io.File
import java.security.MessageDigest
import vendored.org.apache.commons.codec.BinaryDecoder
import vendored.org.apache.commons.codec.BinaryEncoder
import vendored.org.apache.commons.codec.DecoderException
import vendored.org.apache.commons.codec.EncoderException

/** Lower-case hex codec used for hashes and fingerprints. */
object Hex : BinaryEncoder, BinaryDecoder {
    private val DIGITS = "0123456789abcdef".toCharArray()

    fun encodeHex(bytes: ByteArray): String {
        val out = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            out[i * 2] = DIGITS[(b.toInt() shr 4) and 0xf]
            out[i * 2 + 1] = DIGITS[b.toInt() and 0xf]
        }
        return String(out)
    }

    @Throws(DecoderException::class)
    fun decodeHex(s: CharSequence): ByteArray {
        // Odd lengths are rejected before allocating; an empty input gives an empty array.
        if (s.length % 2 != 0) throw DecoderException("Odd number of hex digits")
        return ByteArray(s.length / 2) { i ->
            val hi = Character.digit(s[i * 2], 16)
            val lo = Character.digit(s[i * 2 + 1], 16)
            // The reported index is the position of the pair's first character, even when the
            // second character is the bad one.
            if (hi < 0 || lo < 0) throw DecoderException("Illegal hex digit at ${i * 2}")
            ((hi shl 4) or lo).toByte()
        }
    }

    override fun encode(source: ByteArray): ByteArray = encodeHex(source).toByteArray(Charsets.US_ASCII)

    override fun decode(source: ByteArray): ByteArray = decodeHex(String(source, Charsets.US_ASCII))

    /**
     * A String is hex-encoded from its UTF-8 bytes, the Kotlin default for toByteArray.
     */
    override fun encode(source: Any?): Any = when (source) {
        is ByteArray -> encodeHex(source)
        is String -> encodeHex(source.toByteArray())
        else -> throw EncoderException("Cannot hex-encode ${source?.javaClass}")
    }

    /**
     * A ByteArray here is read as ASCII hex text, not as raw bytes to convert.
     */
    override fun decode(source: Any?): Any = when (source) {
        is ByteArray -> decode(source)
        is CharSequence -> decodeHex(source)
        else -> throw DecoderException("Cannot hex-decode ${source?.javaClass}")
    }

    fun sha256(bytes: ByteArray): String = encodeHex(MessageDigest.getInstance("SHA-256").digest(bytes))

    fun sha256(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
            // Reads until read returns -1, feeding only the n bytes actually read to the digest;
            // use closes the stream even on failure.
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        return encodeHex(md.digest())
    }
}
