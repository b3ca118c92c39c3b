package com.garnovo.music

/** Pestañas de la barra inferior. */
enum class Tab { HOME, SEARCH, LIBRARY, GARNOVO }

/** Dónde suenan las canciones que se tocan: en el teléfono o en GARNOVO (Discord). */
enum class Target { PHONE, GARNOVO }
