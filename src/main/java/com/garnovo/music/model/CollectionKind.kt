package com.garnovo.music.model

/** Tipo de grupo, con la etiqueta que se muestra cuando no hay subtítulo. */
enum class CollectionKind(val label: String) {
    ALBUM("Álbum"),
    PLAYLIST("Playlist"),
    ARTIST("Artista"),
}
