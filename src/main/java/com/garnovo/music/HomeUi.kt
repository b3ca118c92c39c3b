package com.garnovo.music

/** Estado agregado de la pantalla Inicio. */
data class HomeUi(
    val loading: Boolean = true,
    val popular: List<Track> = emptyList(),
    val radios: List<Track> = emptyList(),
    val jamendo: List<Track> = emptyList(),
    val hiRes: List<Track> = emptyList(),
    val hifiRadios: List<Track> = emptyList(),
    val error: String? = null,
)
