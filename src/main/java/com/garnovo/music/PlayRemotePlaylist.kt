/*
 * Plays a named playlist on a guild through the API and reports success or failure by toast.
 */
package com.garnovo.music

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MainViewModel.playRemotePlaylist(name: String, gid: String) {
    viewModelScope.launch {
        try {
            api.playPlaylist(name, gid)
            toast("Playlist «$name» puesta en GARNOVO")
            // Status is refreshed only after the play call succeeds.
            refreshGarnovo()
        } catch (e: Exception) {
            toast(garnovoMessage(e))
        }
    }
}
