/*
 * A click action that plays list from index 0: modes 0 and 1 keep the list order, while any other
 * mode, such as the 2 set by the secondary constructor, plays a shuffled copy.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import java.util.Collections

class PlayAction(
    val mode: Int,
    val model: MainViewModel,
    val list: List<Track>
) : Function0<Unit> {

    // Shuffled playback
    constructor(list: List<Track>, model: MainViewModel) : this(2, model, list)

    override fun invoke() {
        when (this.mode) {
            0 -> this.model.play(0, this.list)
            1 -> this.model.play(0, this.list)
            else -> {
                // Shuffles a copy, leaving the caller's list order untouched.
                val list = this@PlayAction.list.toMutableList()
                Collections.shuffle(list)
                this@PlayAction.model.play(0, list)
            }
        }
    }
}
