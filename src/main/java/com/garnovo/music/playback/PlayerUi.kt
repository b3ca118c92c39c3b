/*
 * An immutable snapshot of playback state for display: the current track, its play and mode flags,
 * and the queue position.
 */
package com.garnovo.music.playback

import com.garnovo.music.model.Track

data class PlayerUi(
    val current: Track?,
    val isPlaying: Boolean,
    val buffering: Boolean,
    val durationMs: Long,
    val repeat: Int,
    val shuffle: Boolean,
    val queue: List<Track>,
    val index: Int,
    val audio: AudioInfo?,
)
