/*
 * Reacts to player events: each media item transition records its track in the library's recents
 * and saves them; errors post a message to app.playerMessages and skip ahead.
 * PlaybackService.consecutiveErrors is shared between callbacks, so playback actually starting
 * resets the count.
 */
package com.garnovo.music.playback

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.garnovo.music.ui.track
import com.garnovo.music.GarnovoApp
import com.garnovo.music.model.Source

class PlaybackEventListener(
    private val player: ExoPlayer,
    private val app: GarnovoApp,
    private val service: PlaybackService,
) : Player.Listener {

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        item?.track()?.let { track ->
            val library = app.library
            // Recientes: sin duplicados, la última reproducida al final, máximo 40
            val recents = library._recents
            // Example: recents [A, B, C] with B playing become [A, C, B]; a 41st distinct track
            // drops the oldest.
            recents.value = (recents.value.filter { it.key != track.key } + listOf(track)).takeLast(40)
            library.save()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) service.consecutiveErrors = 0
    }

    override fun onPlayerError(error: PlaybackException) {
        val track = player.currentMediaItem?.track()
        val name = track?.let { "«${it.title}»" } ?: "esta canción"
        if (track?.source == Source.RADIO) {
            app.playerMessages.tryEmit(
                "La emisora $name no responde ahora mismo.",
            )
        } else {
            app.playerMessages.tryEmit("No pude reproducir $name. Paso a la siguiente.")
        }
        // The count goes up before the check, so three errors in a row skip ahead and the fourth
        // leaves the player on the failing item.
        service.consecutiveErrors++
        if (service.consecutiveErrors < 4 &&
            player.hasNextMediaItem()
        ) {
            player.seekToNextMediaItem()
            player.prepare(); player.play()
        }
    }
}
