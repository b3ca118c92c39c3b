package com.garnovo.music

/**
 * color stays a plain Long, keeping this model free of Compose types.
 */
data class Genre(val name: String, val query: String, val color: Long)

/**
 * The genres of the home grid. Each card opens the YouTube playlists found for its [Genre.query]
 * (the "genre:" branch of openCollection).
 */
val genres = listOf(
    Genre("Pop", "pop", 0xFFE84393),
    Genre("Rock", "rock", 0xFFD63031),
    Genre("Latino", "latino", 0xFFE17055),
    Genre("Flamenco", "flamenco", 0xFFB33771),
    Genre("Electrónica", "electrónica", 0xFF0984E3),
    Genre("Indie", "indie", 0xFF00A884),
    Genre("Chill", "chill", 0xFF6C5CE7),
    Genre("Instrumental", "instrumental", 0xFFB8860B),
)
