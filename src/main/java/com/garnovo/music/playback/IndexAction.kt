/*
 * Applies an index-based queue action. The SKIP type jumps to item index and starts playback, and
 * any other type removes that item.
 */
package com.garnovo.music.playback

import androidx.media3.session.MediaController

class IndexAction(
    private val index: Int,
    private val type: Int,
) : (MediaController) -> Unit {
    override fun invoke(controller: MediaController) {
        when (type) {
            SKIP -> {
                with(controller) {
                    // A position of 0L starts the chosen item from its beginning.
                    seekTo(index, 0L)
                    play()
                }
            }

            // Any other type removes the item
            else -> {
                controller.removeMediaItem(index)
            }
        }
    }

    private companion object {
        const val SKIP = 0
    }
}
