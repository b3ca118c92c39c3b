/*
 * Builds the search screen's lazy list: two header items, an optional badge, then one body chosen
 * from the current search state. The branches are checked in order: loading with no results first,
 * then a blank query showing recents or a hint, then an error, then an empty result, then the
 * result sections. Each result section appears only when it is non-empty, in the order artists,
 * songs, albums, hi-res, playlists, radios. The songs section reads and writes showAllSongs, so
 * expanding it triggers a rebuild that lists every song.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import com.garnovo.music.MainActivityAppItem
import com.garnovo.music.MainActivityAppSectionLambda
import com.garnovo.music.MainViewModel
import com.garnovo.music.SearchUi
import com.garnovo.music.Target
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi

class SearchContentBuilder(
    val model: MainViewModel,
    val filter: () -> Unit,
    val state: MutableState<SearchUi>,
    val selected: MutableState<Target>,
    val recents: MutableState<List<RecentSearch>>,
    val showAllSongs: MutableState<Boolean>,
    val playerUi: MutableState<PlayerUi>,
    val menu: MutableState<Track?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { PlayerScreensQueueSheet(model, filter, state)(this) }
        scope.item { MainActivityAppSectionLambda(state, 3)() }
        // The GARNOVO target gets one extra item after the two header items.
        if (selected.value == Target.GARNOVO) {
            scope.item(content = SearchScreenSingletons.targetBadge)
        }
        // idle is true for any blank query, so the next branch takes every blank query that isn't
        // loading with no results. A non-blank query not yet searched shows only the headers,
        // unless it is loading-empty or has an error.
        val idle = state.value.query.isBlank() || !state.value.searched
        // This branch is checked first, so a loading state with nothing to show beats every other
        // case, even a blank query with recents.
        if (state.value.loading && state.value.empty) {
            scope.item(content = SearchScreenSingletons.loadingBlock)
        } else if (idle && state.value.query.isBlank()) {
            if (recents.value.isEmpty()) {
                scope.item(content = SearchScreenSingletons.searchHint)
            } else {
                scope.item { HomeItem(model, 2)() }
                val list = recents.value
                // Each recent search is keyed by its own key; keys must be unique in the list,
                // because the lazy list rejects duplicate keys.
                scope.items(
                    list.size,
                    { list[it].key },
                    itemContent = { i -> SearchItemContent(0, model, list)(i) },
                )
            }
        } else if (state.value.error != null) {
            // This is reached only for a non-blank query, so an error with a blank query still
            // shows recents.
            scope.item { MainActivityAppSectionLambda(state, 4)() }
        } else if (state.value.searched && state.value.empty && !state.value.loading) {
            // This needs searched, empty and not loading; a search still loading but with results
            // falls to the next branch and lists them.
            scope.item(content = SearchScreenSingletons.noResults)
        } else if (state.value.searched) {
            val results = state.value.results
            if (state.value.artists.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.artistsTitle)
                scope.item { MainActivityAppItem(model, state, 7)() }
            }
            if (results.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.songsTitle)
                // Only the first six songs unless the list was expanded
                val songs = if (showAllSongs.value) results else results.take(6)
                // Rows index into songs, while the full results list goes to each row for
                // playback; since songs is a prefix of results, row i is result i.
                scope.items(
                    songs.size,
                    { songs[it].key },
                    itemContent = { i -> SearchTrackItem(songs, model, results, playerUi, menu, 0)(i) },
                )
                // Example: 10 results collapsed give 6 rows and a button reading Ver las 10
                // canciones. Tapping it sets showAllSongs, the list rebuilds with all 10, and the
                // button disappears because the sizes now match.
                if (songs.size < results.size) {
                    scope.item {
                        TextButton({ showAllSongs.value = true }) { Text("Ver las ${results.size} canciones") }
                    }
                }
            }
            if (state.value.albums.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.albumsTitle)
                scope.item { MainActivityAppItem(model, state, 3)() }
            }
            if (state.value.hiRes.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.hiResTitle)
                scope.item { MainActivityAppItem(model, state, 4)() }
            }
            if (state.value.playlists.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.playlistsTitle)
                scope.item { MainActivityAppItem(model, state, 5)() }
            }
            if (state.value.radios.isNotEmpty()) {
                scope.item(content = SearchScreenSingletons.radiosTitle)
                scope.item { MainActivityAppItem(state, model, 6)() }
            }
        }
    }
}
