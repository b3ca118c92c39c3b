package com.garnovo.music.ui

import androidx.lifecycle.ViewModelKt
import com.garnovo.music.MainViewModel
import com.garnovo.music.`MainViewModel$playRemotePlaylist$1`
import com.garnovo.music.data.Playlist
import com.garnovo.music.model.Track
import com.garnovo.music.sources.LyricLine
import com.garnovo.music.garnovo.RemotePlaylist
import java.io.IOException
import kotlinx.coroutines.JobKt
import okhttp3.internal.Util
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

/**
 * kind decides how onMore and target are cast and used; a mismatched pairing fails with
 * ClassCastException when invoked.
 */
class ShelfSelection(
    val kind: Int,
    val onMore: Any?,
    val target: Any?
) : Function0<Unit> {

    // Reads HTTP/2 frames until the stream ends
    constructor(connection: Http2Connection, reader: Http2Reader) : this(5, reader, connection)

    override fun invoke() {
        when (this.kind) {
            0 -> (this.onMore as (Track) -> Unit).invoke(this.target as Track)
            // as binds tighter than +, so a target of "x" sends "pl:x".
            1 -> (this.onMore as (String) -> Unit).invoke("pl:" + this.target as String)
            2 -> (this.onMore as (Long?) -> Unit).invoke((this.target as LyricLine).timeMs)
            3 -> (this.onMore as (String) -> Unit).invoke((this.target as Playlist).name)
            4 -> {
                val playlist = (this.target as RemotePlaylist).name
                val model = this.onMore as MainViewModel
                val guildId = model.garnovoGuildId()
                // Without a guild id, only a toast is shown and nothing is launched.
                if (guildId == null) {
                    model.toast("Entra a un canal de voz en Discord para usar GARNOVO.")
                } else {
                    // Runs in the view model's scope, so it is cancelled when the model is
                    // cleared.
                    JobKt.`launch$default`(
                        ViewModelKt.getViewModelScope(model),
                        null,
                        null,
                        `MainViewModel$playRemotePlaylist$1`(
                            model,
                            playlist,
                            guildId,
                            null
                        ),
                        3
                    )
                }
            }
            else -> {
                val connection = this.target as Http2Connection
                val source = this.onMore as Http2Reader
                // I/O failures close the connection and return quietly; any other throwable closes
                // it with different codes and is rethrown. The reader is closed on every path.
                try {
                    // The first frame must be the settings preface; after it, reading stops when
                    // nextFrame returns false.
                    if (!source.nextFrame(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    while (source.nextFrame(false, this)) {
                    }
                } catch (e: IOException) {
                    connection.`close$okhttp`(2, 2, e)
                    Util.closeQuietly(source)
                    return
                } catch (th: Throwable) {
                    connection.`close$okhttp`(3, 3, null)
                    Util.closeQuietly(source)
                    throw th
                }
                connection.`close$okhttp`(1, 9, null)
                Util.closeQuietly(source)
            }
        }
    }
}
