package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.Track

/** Estado agregado de la pantalla Inicio. */
data class HomeUi(
    val loading: Boolean = true,
    val popular: List<Collection> = emptyList(),
    val radios: List<Track> = emptyList(),
    val jamendo: List<Track> = emptyList(),
    val hiRes: List<Collection> = emptyList(),
    val hifiRadios: List<Track> = emptyList(),
    val error: String? = null,
)
