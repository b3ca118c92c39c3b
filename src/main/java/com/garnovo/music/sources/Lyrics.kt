package com.garnovo.music.sources

/**
 * Letra de una canción. [plain] es texto plano, o null si no lo hay.
 * [lines] viene vacío si no hay versión sincronizada.
 */
data class Lyrics(val lines: List<LyricLine>, val plain: String?)
