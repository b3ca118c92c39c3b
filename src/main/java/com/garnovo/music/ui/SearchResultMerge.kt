package com.garnovo.music.ui

import com.garnovo.music.SearchUi
import com.garnovo.music.model.Collection
import com.garnovo.music.model.Track

/**
 * Une el resultado de una fuente de la búsqueda a su sección; [classId] dice cuál: 1 el enlace y 2
 * las canciones de YouTube, 3 artistas, 4 álbumes, 5 playlists y 6 Jamendo (que va delante).
 */
class SearchResultMerge(private val classId: Int) : (SearchUi, Any?) -> SearchUi {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(ui: SearchUi, result: Any?): SearchUi = when (classId) {
        1, 2 -> ui.copy(main = result as List<Track>)
        3 -> ui.copy(artists = result as List<Collection>)
        4 -> ui.copy(albums = result as List<Collection>)
        5 -> ui.copy(playlists = result as List<Collection>)
        else -> ui.copy(extra = result as List<Track>)
    }
}
