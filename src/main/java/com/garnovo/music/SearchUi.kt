package com.garnovo.music

import com.garnovo.music.model.Track

data class SearchUi(
    val query: String = "",
    val loading: Boolean = false,
    val main: List<Track> = emptyList(),
    val extra: List<Track> = emptyList(),
    val albums: List<Track> = emptyList(),
    val playlists: List<Track> = emptyList(),
    val artists: List<Track> = emptyList(),
    val hiRes: List<Track> = emptyList(),
    val radios: List<Track> = emptyList(),
    val error: String? = null,
    val searched: Boolean = false,
) {
    /**
     * Extra comes first and wins on duplicates. The key is title|artist, trimmed and
     * case-insensitive.
     */
    val results get() = (extra + main).distinctBy { "${it.title.lowercase().trim()}|${it.artist.lowercase().trim()}" }
    /**
     * Loading and error are ignored here.
     */
    val empty get() = results.isEmpty() && albums.isEmpty() && playlists.isEmpty() && artists.isEmpty() && hiRes.isEmpty() && radios.isEmpty()
}
