/*
 * Moves one queue item from index from to index to, as an action that can be deferred.
 */
package com.garnovo.music.playback

import androidx.media3.session.MediaController

class MoveItemAction(
    private val from: Int,
    private val to: Int,
) : (MediaController) -> Unit {
    override fun invoke(controller: MediaController) {
        controller.moveMediaItem(from, to)
    }
}
