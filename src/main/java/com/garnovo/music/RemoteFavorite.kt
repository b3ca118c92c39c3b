package com.garnovo.music

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Pide a GARNOVO que guarde en tus Favoritas para el servidor indicado. */
fun MainViewModel.remoteFavorite(gid: String) {
    viewModelScope.launch {
        try {
            api.call(
                "/api/playlists/Favoritas/add", "POST",
                JSONObject().put("guild", gid), true)
            toast("Guardada en tus Favoritas de GARNOVO")
            // Reloads the remote playlists so the new favorite appears; skipped when the request
            // throws.
            loadRemotePlaylists()
        } catch (e: Exception) { toast(garnovoMessage(e)) }
    }
}
