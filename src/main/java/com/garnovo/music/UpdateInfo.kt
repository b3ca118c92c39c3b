package com.garnovo.music

/** Nueva versión disponible. */
data class UpdateInfo(val name: String, val notes: String, val code: Int, val url: String)
