/*
 * Adds a track to the playlist picked by name, then reports the result, closes the picker and
 * calls onDone, in that order.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableState

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

/** Mete [track] en la playlist [name]; avisa y cierra el selector. */
class AddToPlaylist(
    private val model: MainViewModel,
    private val track: Track,
    private val onDone: () -> Unit,
    private val pickPlaylist: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(name: String) {
        val lib = model.library
        var added = false
        // Every playlist with this name gets the track unless one of its tracks has the same key;
        // other playlists pass through unchanged.
        lib._playlists.value = lib._playlists.value.map {
            if (it.name != name) it
            else if (it.tracks.any { t -> t.key == track.key }) it
            else { added = true; it.copy(tracks = it.tracks + track) }
        }
        // Saves only when some playlist actually changed.
        if (added) lib.save()
        model.toast((if (added) "Añadida a «" else "Ya estaba en «") + name + "»")
        pickPlaylist.value = false
        onDone()
    }
}
