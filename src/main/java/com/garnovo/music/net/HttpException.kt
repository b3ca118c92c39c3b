package com.garnovo.music.net

import java.io.IOException

/** Respuesta HTTP fuera de 2xx: [code] es el estado y [body] el cuerpo recibido. */
class HttpException(val code: Int, val body: String) : IOException("HTTP $code")
