/*
 * Collects player state and, once the last queued track finishes with autoplay on, appends a
 * YouTube mix based on that track.
 */
package com.garnovo.music

import androidx.media3.common.Player
import com.garnovo.music.sources.YouTubeSource
import kotlinx.coroutines.CoroutineScope

// Keep autoplaying: when a track ends and the queue runs out, play something similar.
internal suspend fun MainViewModel.watchAutoplay(scope: CoroutineScope) {
    player.state.collect { s ->
        val ended = s.current == null || (s.durationMs > 0 && player.position() >= s.durationMs - 800)
        if (!ended) return@collect
        // Skips a one-track queue on repeat-all, which will loop instead of running out.
        val aboutToRepeat = s.repeat == Player.REPEAT_MODE_ALL && s.queue.size == 1 &&
            (java.util.Objects.equals(s.current?.id, s.queue[0].id) || (!s.isPlaying && s.current?.id == s.queue[0].id))
        if (autoplay.value && s.index >= s.queue.size - 1 && !aboutToRepeat && s.current != null) {
            val cur = s.current
            // autoplayFor remembers the key already handled, so repeated state emissions near the
            // end fetch the mix only once per track.
            if (autoplayFor != cur.key) {
                autoplayFor = cur.key
                val radio = runCatching { YouTubeSource.mix(cur.id) }.getOrDefault(emptyList())
                if (radio.isNotEmpty()) player.with { it.addTracks(radio) }
            }
        }
    }
}
