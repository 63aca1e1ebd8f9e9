/*
 * Produces a six-digit time-based one-time code (RFC 6238 style, HMAC-SHA1, 30-second steps) from
 * a shared secret. The counter is recomputed from the clock on each read, so calls within one
 * window give the same code.
 */
package quamelio.terminal5.cabinet.retrofit.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.pow

object TOTPManager {
    private const val DIGITS = 6
    private const val TIME_INTERVAL = 30

    val counter
        get() = System.currentTimeMillis() / 1000 / TIME_INTERVAL

    fun generateOneTimeCode(secretKey: String): String {
        // The secret's UTF-8 bytes are used directly as the key, with no Base32 decoding.
        val key = SecretKeySpec(secretKey.toByteArray(), "RAW")
        val data = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(counter).array()
        val mac = Mac.getInstance("HmacSHA1").apply {
            init(key)
        }
        val hash = mac.doFinal(data)
        // Dynamic truncation: the low nibble of the last byte selects the offset
        val offset = hash[hash.size - 1].toInt() and 0xF
        // Masking with 0x7F clears the sign bit; the offset is at most 15, so offset+3 fits the
        // 20-byte hash.
        val truncatedHash = (hash[offset].toInt() and 0x7F shl 24) or
                (hash[offset + 1].toInt() and 0xFF shl 16) or
                (hash[offset + 2].toInt() and 0xFF shl 8) or
                (hash[offset + 3].toInt() and 0xFF)

        val otpInt = truncatedHash % 10.0.pow(DIGITS).toInt()
        // Left-pads with zeros, so 4321 becomes "004321".
        return StringBuilder(otpInt.toString()).also { sb ->
            while (sb.length < DIGITS) sb.insert(0, "0")
        }.toString()
    }
}
