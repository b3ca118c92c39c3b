package com.garnovo.music

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferencias de la app: ajustes de sonido, la sesión de GARNOVO ("token", "user") y los avisos
 * ya mostrados. Todo se lee y escribe a través de [delegate].
 */
class Prefs private constructor(val delegate: SharedPreferences) : SharedPreferences by delegate {
    constructor(context: Context) : this(context.getSharedPreferences("garnovo", Context.MODE_PRIVATE))
}
