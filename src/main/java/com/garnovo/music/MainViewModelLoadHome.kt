/*
 * Refreshes the home sections: flags loading while keeping old content, fetches each source in
 * turn with its failure caught, then publishes all results at once.
 */
package com.garnovo.music

import com.garnovo.music.sources.ArchiveSource
import com.garnovo.music.sources.ArchiveSource as JamendoSource
import com.garnovo.music.sources.RadioSource
import com.garnovo.music.sources.YouTubeSource

internal suspend fun MainViewModel.loadHomeSections() {
    val current = home.value
    // Old lists stay visible during loading; the final null clears any earlier error message.
    home.value = HomeUi(
        true,
        current.popular,
        current.radios,
        current.jamendo,
        current.hiRes,
        current.hifiRadios,
        null,
    )
    // Defaults to true if never saved; only the JamendoSource fetch reads it.
    val hq = prefs.getBoolean("hq", true)

    val popular = runCatching { YouTubeSource.playlists("éxitos del momento") }
    val radios = runCatching { RadioSource.top(countryCode()) }
    // Without a client id this section stays empty instead of failing
    val jamendo = runCatching {
        val clientId = JamendoSource.clientId
        if (clientId == null || clientId.isBlank()) {
            emptyList()
        } else {
            JamendoSource.fetch("order=popularity_week", hq)
        }
    }
    val hiRes = runCatching { ArchiveSource.query("collection:(etree) AND format:(\"24bit Flac\")", 18) }
    val hifiRadios = runCatching { RadioSource.hifi() }

    // Failed sections show as empty; the offline message appears only when popular and radios both
    // failed.
    home.value = HomeUi(
        false,
        popular.getOrDefault(emptyList()),
        radios.getOrDefault(emptyList()),
        jamendo.getOrDefault(emptyList()),
        hiRes.getOrDefault(emptyList()),
        hifiRadios.getOrDefault(emptyList()),
        if (popular.isFailure && radios.isFailure) "Sin conexión. Desliza para reintentar." else null,
    )
}
