/*
 * Draws one track row for a lazy list, with a play handler, a menu handler and a playing flag.
 * classId picks how play works: 0 plays from search results held in an ArrayList, 1 plays from a
 * collection page, and any other value calls play on a plain list. items holds the rows shown,
 * while songs is the list or page handed to playback.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garnovo.music.CollectionPage
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi

class SearchTrackItem(
    val items: List<*>,
    val vm: MainViewModel,
    val songs: Any?,
    val ui: MutableState<PlayerUi>,
    val menu: MutableState<Track?>,
    val classId: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(index: Int) {
        when (classId) {
            0 -> {
                run {
                    val track = items[index] as Track
                    val current = ui.value.current
                    // Rows are compared by key, not identity, so a different Track object with the
                    // current track's key also shows as playing.
                    val playing = current?.key == track.key
                    // For this case songs must be an ArrayList of tracks, the full result list
                    // from which the index is played.
                    val list = songs as ArrayList<Track>
                    // Rebuilds the play callback when the index, the view model
                    // or list instance changed. This keeps a moved row from playing a stale index.
                    val onPlay = remember(vm, list, index) { TrackPlayAction(vm, list, index, 0) }
                    // The menu handler depends only on the track, so it is rebuilt just when the
                    // row's track changes.
                    val onMenu = remember(track) { TrackMenuAction(track, menu, 0) }
                    TrackRow(track, playing, onPlay, onMenu, ui.value.isPlaying)
                }
            }
            1 -> {
                run {
                    val track = items[index] as Track
                    val current = ui.value.current
                    val playing = current?.key == track.key
                    val page = songs as CollectionPage
                    // Keyed on the page instance and the index, so a new page or a moved row gets
                    // a fresh handler.
                    val onPlay = remember(vm, page, index) { TrackPlayAction(vm, page, index, 1) }
                    val onMenu = remember(track) { TrackMenuAction(track, menu, 1) }
                    TrackRow(track, playing, onPlay, onMenu, ui.value.isPlaying)
                }
            }
            else -> {
                run {
                    val track = items[index] as Track
                    val current = ui.value.current
                    val playing = current?.key == track.key
                    val list = songs as List<*>
                    // The lambda calls play directly on the captured list; it is rebuilt when the
                    // view model, the list instance or the index changes.
                    val onPlay = remember(vm, list, index) { { vm.play(index, list as List<Track>) } }
                    val onMenu = remember(track) { TrackMenuAction(track, menu, 2) }
                    TrackRow(track, playing, onPlay, onMenu, ui.value.isPlaying)
                }
            }
        }
    }
}
