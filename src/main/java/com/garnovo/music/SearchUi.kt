/*
 * Holds an immutable snapshot of the search screen, whose derived lists are recomputed on every
 * read.
 */
package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.Track

data class SearchUi(
    val query: String = "",
    val loading: Boolean = false,
    val main: List<Track> = emptyList(),
    val extra: List<Track> = emptyList(),
    val albums: List<Collection> = emptyList(),
    val playlists: List<Collection> = emptyList(),
    val artists: List<Collection> = emptyList(),
    val hiRes: List<Collection> = emptyList(),
    val radios: List<Track> = emptyList(),
    val error: String? = null,
    val searched: Boolean = false,
) {
    /**
     * Puts extra before main, then drops any later track whose trimmed, lower-cased title|artist
     * pair repeats, so an extra entry wins over a matching main one.
     */
    val results get() = (extra + main).distinctBy { "${it.title.lowercase().trim()}|${it.artist.lowercase().trim()}" }
    /**
     * True only when all result lists are empty, regardless of loading, error or searched.
     */
    val empty get() = results.isEmpty() && albums.isEmpty() && playlists.isEmpty() && artists.isEmpty() && hiRes.isEmpty() && radios.isEmpty()
}
