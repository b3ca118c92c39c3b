/*
 * Asks the model to play list from the stored index, for example index 3 for the fourth track.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

class ShelfPlayAction(
    val model: MainViewModel,
    val list: List<Track>,
    val index: Int,
    val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        this.model.play(this.index, this.list)
    }
}
