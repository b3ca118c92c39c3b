package com.garnovo.music.playback

/**
 * Descripción del formato de audio de la pista actual: códec, frecuencia de muestreo,
 * profundidad y bitrate.
 */
data class AudioInfo(
    val codec: String,        // nombre del códec, p. ej. "FLAC"
    val sampleRate: Int,      // Hz (0 = desconocido)
    val bits: Int?,           // profundidad en bits (null = desconocida)
    val bitrate: Int,         // bps (0 = desconocido)
    val channels: Int,        // canales (2 = estéreo)
) {
    val lossless: Boolean get() = codec in setOf("FLAC", "WAV", "ALAC", "PCM")

    /**
     * A missing bit depth counts as 16, so then only a rate above 48 kHz makes it hi-res.
     */
    val hiRes: Boolean get() = lossless && ((bits ?: 16) >= 24 || sampleRate > 48_000)

    /** Línea de contexto tipo "FLAC · 24-bit / 96 kHz" o "AAC · 256 kbps · 44.1 kHz". */
    val label: String get() {
        val rate = if (sampleRate > 0) {
            // 96000 gives "96 kHz"; 44100 gives "44.1 kHz".
            if (sampleRate % 1000 == 0) "${sampleRate / 1000} kHz"
            else "%.1f kHz".format(sampleRate / 1000.0)
        } else null
        return if (lossless) {
            val detail = listOfNotNull(bits?.let { "$it-bit" }, rate).joinToString(" / ")
            listOfNotNull(codec, detail.ifBlank { null }).joinToString(" · ")
        } else {
            // Integer division: 256000 bps gives "256 kbps", and 128999 gives "128 kbps".
            val kbps = bitrate.takeIf { it > 0 }?.let { "${it / 1000} kbps" }
            listOfNotNull(codec, kbps, rate).joinToString(" · ")
        }
    }
}
