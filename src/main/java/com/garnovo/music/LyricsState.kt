/*
 * Pairs a lyrics key with a loading flag, true by default, and the lyrics.
 */
package com.garnovo.music

import com.garnovo.music.sources.Lyrics

data class LyricsState(
    val key: String,
    val loading: Boolean = true,
    val lyrics: Lyrics? = null,
)
