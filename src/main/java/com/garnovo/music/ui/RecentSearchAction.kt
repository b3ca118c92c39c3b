/*
 * Click handler for a recent-search entry. The constructor's argument order sets its type: view
 * model first builds a remover, and search first builds a replayer. Replay repeats a query, plays
 * a song on its own or opens a group's collection. Removal drops the entry from the library's list
 * and then saves.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.RecentSearch.Group
import com.garnovo.music.model.RecentSearch.Query
import com.garnovo.music.model.RecentSearch.Song

class RecentSearchAction : () -> Unit {
    val type: Int
    val viewModel: MainViewModel
    val search: RecentSearch

    constructor(viewModel: MainViewModel, search: RecentSearch) {
        this.type = 1
        this.viewModel = viewModel
        this.search = search
    }

    constructor(search: RecentSearch, viewModel: MainViewModel) {
        this.type = 0
        this.search = search
        this.viewModel = viewModel
    }

    override fun invoke() {
        when (this.type) {
            0 -> {
                // Repeat the recent search, play the song or open the collection
                if (search is Query) {
                    viewModel.runSearch(search.text)
                } else if (search is Song) {
                    // Playback gets a one-element list starting at index 0, so only this song is
                    // passed.
                    viewModel.playFromSearch(0, listOf(search.track))
                } else {
                    if (search !is Group) {
                        // Any RecentSearch subtype other than Query, Song or Group throws here.
                        throw IllegalStateException()
                    }
                    viewModel.openCollection(search.collection, true)
                }
            }
            else -> {
                // Remove this entry from the recent searches
                val library = viewModel.library
                val searches = library._searches
                // Every entry with this key is dropped, duplicates included; if no entry has the
                // key, the contents stay the same.
                searches.value = searches.value.filter { it.key != search.key }
                library.save()
            }
        }
    }
}
