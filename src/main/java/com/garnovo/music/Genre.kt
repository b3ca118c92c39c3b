package com.garnovo.music

/**
 * color stays a plain Long, keeping this model free of Compose types.
 */
data class Genre(val name: String, val query: String, val color: Long)
