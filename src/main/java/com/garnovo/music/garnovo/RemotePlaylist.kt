package com.garnovo.music.garnovo

import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.sources.YouTubeSource

/** Una playlist del usuario guardada en GARNOVO. */
data class RemotePlaylist(val name: String, val tracks: List<RemoteTrack>)

/** Canción de una playlist de GARNOVO; [length] en milisegundos. */
data class RemoteTrack(
    val title: String,
    val author: String,
    val url: String,
    val length: Long,
    val artwork: String?,
) {
    /** Como canción de la app: de YouTube cuando el enlace lo es, si no se abre su enlace tal cual. */
    fun toTrack(): Track {
        val id = YouTubeSource.idFromUrl(url)
        return Track(
            if (id != null) Source.YOUTUBE else Source.RADIO, id ?: url, title, author, artwork,
            length, url, isLive = id == null && length <= 0L,
        )
    }
}
