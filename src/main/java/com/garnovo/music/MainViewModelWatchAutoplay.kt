package com.garnovo.music

import kotlinx.coroutines.CoroutineScope

// Keep autoplaying: when a track ends and the queue runs out, play something similar.
internal suspend fun MainViewModel.watchAutoplay(scope: CoroutineScope) {
    player.state.collect { s ->
        val ended = s.playing == null || (s.playing.durationMs > 0 && s.positionMs >= s.playing.durationMs - 800)
        if (!ended) return@collect
        // A single-track queue on repeat-all replays itself, so no radio is added.
        val aboutToRepeat = s.repeat == com.garnovo.music.player.Repeat.ALL && s.queue.size == 1 &&
            (java.util.Objects.equals(s.current?.id, s.queue[0].id) || (s.playing == null && s.current?.id == s.queue[0].id))
        if (s.autoplay && !s.hasNext && !aboutToRepeat && s.current != null) {
            val cur = s.current
            // State keeps emitting near the end, so related tracks are appended only once per
            // current track.
            if (radioFor != cur) {
                radioFor = cur
                val radio = relatedTo(cur)
                if (radio.isNotEmpty()) player.appendUpcoming(radio)
            }
        }
    }
}
