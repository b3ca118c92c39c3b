// Part of the stand-in server (stubs/server): the audio and images it serves, generated at run time —
// PCM WAV tones (any byte range on demand) and small solid-colour PNGs.
package com.garnovo.stub

import java.io.File
import java.io.OutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.PI
import kotlin.math.roundToLong
import kotlin.math.sin

/** A stereo PCM WAV of [seconds] with a tone picked from [key]; its bytes are computed, never stored. */
class Wav(seconds: Double, key: String, val rate: Int = 44_100, val bits: Int = 16) {
    private val block = 2 * bits / 8
    private val freq = 220.0 + Math.floorMod(key.hashCode(), 440)
    private val dataSize = (seconds * rate).roundToLong() * block
    val size = 44 + dataSize

    private fun header(): ByteArray {
        val h = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        h.put("RIFF".toByteArray()).putInt((36 + dataSize).toInt()).put("WAVEfmt ".toByteArray())
        h.putInt(16).putShort(1).putShort(2).putInt(rate).putInt(rate * block).putShort(block.toShort()).putShort(bits.toShort())
        h.put("data".toByteArray()).putInt(dataSize.toInt())
        return h.array()
    }

    /** Writes bytes [from, to) of the file. */
    fun write(out: OutputStream, from: Long = 0, to: Long = size) {
        val head = header()
        val buf = ByteArray(65_536)
        var p = from
        var frame = -1L
        var sample = 0L
        while (p < to) {
            val n = minOf(buf.size.toLong(), to - p).toInt()
            for (j in 0 until n) {
                val q = p + j
                buf[j] = if (q < 44) head[q.toInt()] else {
                    val f = (q - 44) / block
                    if (f != frame) {
                        frame = f
                        sample = (0.2 * sin(2 * PI * freq * f / rate) * ((1L shl (bits - 1)) - 1)).toLong()
                    }
                    (sample shr (8 * (((q - 44) % block).toInt() % (bits / 8)))).toByte()
                }
            }
            out.write(buf, 0, n)
            p += n
        }
    }

    fun writeTo(file: File) = file.outputStream().buffered().use { write(it) }
}

/** A [size]×[size] PNG of one colour picked from [key]. */
fun png(key: String, size: Int = 96): ByteArray {
    val h = key.hashCode()
    val rgb = byteArrayOf((60 + (h and 0x7f)).toByte(), (60 + (h shr 8 and 0x7f)).toByte(), (60 + (h shr 16 and 0x7f)).toByte())
    val raw = java.io.ByteArrayOutputStream()
    repeat(size) { raw.write(0); repeat(size) { raw.write(rgb) } }
    val z = Deflater().apply { setInput(raw.toByteArray()); finish() }
    val idat = java.io.ByteArrayOutputStream().also { o -> val b = ByteArray(4096); while (!z.finished()) o.write(b, 0, z.deflate(b)) }
    val out = java.io.ByteArrayOutputStream()
    out.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val t = type.toByteArray() + data
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array()); out.write(t)
        out.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(t) }.value.toInt()).array())
    }
    chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", idat.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
