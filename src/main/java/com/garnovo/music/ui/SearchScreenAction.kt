/*
 * One click handler class serves several search-screen actions, chosen by type when it is built:
 * clearing the search, opening an update link, deleting a playlist, creating a playlist and
 * sending a seek. subject and listener are untyped slots whose meaning depends on type, and invoke
 * casts them back. The constructors differ in argument order and in which slot receives the state;
 * the first one always yields type 4.
 */
package com.garnovo.music.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnovo.music.MainViewModel
import com.garnovo.music.UpdateInfo
import com.garnovo.music.data.Playlist
import com.garnovo.music.garnovo.RemoteItem
import org.json.JSONObject

class SearchScreenAction : () -> Unit {
    val type: Int
    val subject: Any?
    val viewModel: MainViewModel
    val listener: Any?

    constructor(state: MutableState<*>, viewModel: MainViewModel, item: RemoteItem) {
        this.type = 4
        this.subject = state
        this.viewModel = viewModel
        this.listener = item
    }

    constructor(viewModel: MainViewModel, subject: Any?, state: MutableState<*>, type: Int) {
        this.type = type
        this.viewModel = viewModel
        this.subject = subject
        this.listener = state
    }

    constructor(subject: Any?, listener: Any?, viewModel: MainViewModel, type: Int) {
        this.type = type
        this.subject = subject
        this.listener = listener
        this.viewModel = viewModel
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.type) {
            0 -> {
                // Hide the keyboard, drop focus and clear the search
                (subject as SoftwareKeyboardController?)?.hide()
                (listener as FocusManager).clearFocus()
                // The keyboard may be absent, so only the hide call is null-guarded; clearing
                // focus comes before the search reset.
                viewModel.runSearch(null)
            }
            1 -> {
                // This opens the update link with a view intent. If startActivity throws, the next
                // line never runs and the update stays set.
                val intent = Intent("android.intent.action.VIEW", Uri.parse((listener as UpdateInfo).url))
                (subject as Context).startActivity(intent)
                viewModel.update.value = null
            }
            2 -> {
                val library = viewModel.library
                val playlist = subject as Playlist
                val name = playlist.name
                val playlists = library._playlists
                // Every playlist with this name is removed; afterwards the listener state is set
                // to "root".
                playlists.value = playlists.value.filter { it.name != name }
                library.save()
                (listener as MutableState<String>).value = "root"
                viewModel.toast("Playlist borrada")
            }
            3 -> {
                val library = viewModel.library
                val state = listener as MutableState<String>
                if (library.createPlaylist(state.value)) {
                    // The callback gets the trimmed name cut to 60 characters, e.g. "  Rock  "
                    // becomes "Rock"; it runs only when createPlaylist returns true.
                    val name = state.value.trim().take(60)
                    (subject as (String) -> Any?).invoke(name)
                } else {
                    viewModel.toast("Ese nombre no es válido o ya existe.")
                }
            }
            else -> {
                val state = subject as MutableState<Float?>
                // Type 4 and any type above 3 land here. The position is copied to a local before
                // the state is cleared, so the seek lambda keeps it; 12345.9 is sent as 12345.
                val positionMs = state.value
                if (positionMs != null) {
                    val seek: (JSONObject) -> Unit = { o -> o.put("position", positionMs.toLong()) }
                    viewModel.remote("seek", seek)
                }
                // The state is cleared even when it was already null and no seek was sent.
                state.value = null
            }
        }
    }
}
