package com.garnovo.music.model

/** De dónde viene una canción o un grupo; su nombre forma parte de las claves guardadas. */
enum class Source { YOUTUBE, ARCHIVE, JAMENDO, RADIO, LOCAL }
