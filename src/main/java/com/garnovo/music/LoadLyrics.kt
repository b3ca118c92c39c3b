/*
 * Fetches a track's lyrics and stores them; a failed lookup stores null.
 */
package com.garnovo.music

import com.garnovo.music.model.Track
import com.garnovo.music.sources.LyricsSource

internal suspend fun MainViewModel.loadLyrics(track: Track, durationMs: Long) {
    val found = runCatching {
        LyricsSource.find(track, durationMs.takeIf { it > 0 } ?: track.durationMs)
    }.getOrNull()
    // Drops the result if the lyrics state now belongs to another track.
    if (lyrics.value?.key == track.key) {
        lyrics.value = LyricsState(track.key, false, found)
    }
}
