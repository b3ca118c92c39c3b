/*
 * Seeks within the current item to position milliseconds, as an action that can be queued.
 */
package com.garnovo.music.playback

import androidx.media3.session.MediaController

class SeekAction(private val position: Long) : (MediaController) -> Unit {
    override fun invoke(controller: MediaController) {
        controller.seekTo(position)
    }

}
