package com.garnovo.music

/** Avvia il controllo degli aggiornamenti. */
suspend fun MainViewModel.startCheckUpdate() = checkUpdate()
