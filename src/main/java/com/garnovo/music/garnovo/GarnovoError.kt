package com.garnovo.music.garnovo

/** Error que devuelve la API web de GARNOVO: [code] es el estado HTTP y el mensaje, el del servidor. */
class GarnovoError(val code: Int, message: String) : Exception(message)
