/*
 * Adds one track to the player's queue, either appended at the end or inserted to play next. When
 * the queue is empty, it instead starts a new playlist holding only that track.
 */
package com.garnovo.music.playback

import androidx.media3.session.MediaController
import com.garnovo.music.ui.toMediaItem
import com.garnovo.music.MainViewModelLambda0
import com.garnovo.music.model.Track

class AddTrackAction(
    private val connection: PlayerConnection,
    private val track: Track,
    private val position: Int,
) : (MediaController) -> Unit {
    override fun invoke(controller: MediaController) {
        when (position) {
            // A position equal to LAST (0) appends the track after the final item.
            LAST -> when (controller.mediaItemCount) {
                0 -> {
                    // The controller is already connected here, so with() sets the new queue
                    // immediately.
                    connection.with(MainViewModelLambda0(0, listOf(track)))
                }

                else -> {
                    controller.addMediaItem(track.toMediaItem())
                }
            }

            // Any other position plays the track next
            else -> when {
                controller.mediaItemCount == 0 -> {
                    connection.with(MainViewModelLambda0(0, listOf(track)))
                }

                else -> {
                    // For example, with the current index at 2, the track is inserted at 3.
                    controller.addMediaItem(controller.currentMediaItemIndex + 1, track.toMediaItem())
                }
            }
        }
    }

    private companion object {
        const val LAST = 0
    }
}
