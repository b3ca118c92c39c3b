/*
 * A shared click action whose kind decides how the untyped onMore and target are cast and what is
 * passed on. A kind outside 0 to 4 does nothing, and a mismatched type throws ClassCastException
 * on click.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.playRemotePlaylist
import com.garnovo.music.data.Playlist
import com.garnovo.music.model.Track
import com.garnovo.music.sources.LyricLine
import com.garnovo.music.garnovo.RemotePlaylist

class ShelfSelection(
    val kind: Int,
    val onMore: Any?,
    val target: Any?
) : Function0<Unit> {

    override fun invoke() {
        when (this.kind) {
            0 -> (this.onMore as (Track) -> Unit).invoke(this.target as Track)
            // The target string is prefixed, so "abc" is passed as "pl:abc".
            1 -> (this.onMore as (String) -> Unit).invoke("pl:" + this.target as String)
            2 -> (this.onMore as (Long?) -> Unit).invoke((this.target as LyricLine).timeMs)
            3 -> (this.onMore as (String) -> Unit).invoke((this.target as Playlist).name)
            // Here onMore is the model itself; without a guild id it shows a toast instead of
            // playing.
            4 -> {
                val playlist = (this.target as RemotePlaylist).name
                val model = this.onMore as MainViewModel
                val guildId = model.garnovoGuildId()
                if (guildId == null) {
                    model.toast("Entra a un canal de voz en Discord para usar GARNOVO.")
                } else {
                    model.playRemotePlaylist(
                            playlist,
                            guildId,
                    )
                }
            }
        }
    }
}
