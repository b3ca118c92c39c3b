package com.garnovo.music

/** Nueva versión disponible. */
data class UpdateInfo(val code: Int, val name: String, val notes: String, val url: String)
