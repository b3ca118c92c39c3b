package com.garnovo.music.sources

/** Una línea de letra sincronizada con su tiempo. */
data class LyricLine(val timeMs: Long, val text: String)
