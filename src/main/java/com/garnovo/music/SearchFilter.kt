/*
 * Filters one source's results against the query and copies them into the search UI state.
 */
package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.Track

internal class SearchFilter(private val kind: Int, private val viewModel: MainViewModel, private val query: String) :
    ((SearchUi, Any?) -> SearchUi) {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(ui: SearchUi, items: Any?): SearchUi {
        // Kind 0 fills hiRes from collections; other kinds fill radios from tracks, keeping 15
        // after filtering.
        return when (kind) {
            0 -> ui.copy(hiRes = (items as List<Collection>).filter { viewModel.matches(query, "${it.title} ${it.subtitle}") })
            else -> ui.copy(radios = (items as List<Track>).filter { viewModel.matches(query, "${it.title} ${it.artist}") }.take(15))
        }
    }
}
