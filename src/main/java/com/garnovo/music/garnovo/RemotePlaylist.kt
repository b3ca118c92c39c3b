package com.garnovo.music.garnovo

/** Una playlist del usuario guardada en GARNOVO. */
data class RemotePlaylist(val name: String, val tracks: List<RemoteTrack>)

/** Canción de una playlist de GARNOVO; [length] en milisegundos. */
data class RemoteTrack(
    val title: String,
    val author: String,
    val url: String,
    val length: Long,
    val artwork: String?,
)
