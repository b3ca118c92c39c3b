package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.Track

/** Página de un álbum/listado: sus pistas y los álbumes relacionados. */
data class CollectionPage(
    val collection: Collection,
    val loading: Boolean = true,
    val tracks: List<Track> = emptyList(),
    val albums: List<Collection> = emptyList(),
    val error: String? = null,
    val shelfTitle: String,
)
