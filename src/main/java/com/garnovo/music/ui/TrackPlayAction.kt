/*
 * Play handler that starts playback at index i, from a source chosen by type: 0 plays an ArrayList
 * of search results, 1 the tracks of a collection page, and anything else the radios of a search
 * state. The three-argument constructor always gives type 2.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableState
import com.garnovo.music.CollectionPage
import com.garnovo.music.MainViewModel
import com.garnovo.music.SearchUi
import com.garnovo.music.model.Track

class TrackPlayAction : () -> Unit {
    val type: Int
    val vm: MainViewModel
    val i: Int
    val songs: Any?

    constructor(state: MutableState<*>, vm: MainViewModel, i: Int) {
        this.type = 2
        this.vm = vm
        this.i = i
        this.songs = state
    }

    constructor(vm: MainViewModel, songs: Any?, i: Int, type: Int) {
        this.type = type
        this.vm = vm
        this.songs = songs
        this.i = i
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (type) {
            0 -> {
                vm.playFromSearch(i, songs as ArrayList<Track>)
            }
            1 -> {
                vm.play(i, (songs as CollectionPage).tracks)
            }
            else -> {
                // The state is read at click time, so the radios played are the ones current then,
                // not when the handler was built.
                vm.playFromSearch(i, ((songs as MutableState<*>).value as SearchUi).radios)
            }
        }
    }
}
