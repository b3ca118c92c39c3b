package com.garnovo.music

import com.garnovo.music.sources.ArchiveSource

/** Legge la chiave Jamendo dalla configurazione dell'app, poi carica la home. Gli errori di rete o di parse lasciano Jamendo disattivato. */
suspend fun MainViewModel.loadJamendoConfig() {
    val key = try {
        api.call("/api/app/config", "GET", null, false).optString("jamendo")
            .takeIf { it.isNotBlank() && it != "null" }
    } catch (_: Throwable) { null }

    if (key != null) {
        ArchiveSource.clientId = key
        jamendoEnabled.value = true
    }
    // The home loads whether or not a key was found.
    loadHome()
}
