package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$4$1`
import com.garnovo.music.`MainActivityKt$App$7$1$1$1$2$5$1`
import com.garnovo.music.`MainActivityKt$App$7$1$6`
import com.garnovo.music.MainViewModel
import com.garnovo.music.`MainViewModel$$ExternalSyntheticLambda2`
import com.garnovo.music.SearchUi
import com.garnovo.music.Target
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi

/**
 * Fills the search list. The branches below are exclusive, and their order decides which screen
 * wins.
 */
class SearchContentBuilder(
    val viewModel: MainViewModel,
    val filter: () -> Unit,
    val view: MutableState<SearchUi>,
    val selected: MutableState<Target>,
    val recents: MutableState<List<RecentSearch>>,
    val showAllSongs: MutableState<Boolean>,
    val playerUi: MutableState<PlayerUi>,
    val menu: MutableState<Track?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val state = view
        val model = viewModel
        scope.item(content = ComposableLambdaImpl(-1536218703, `PlayerScreensKt$QueueSheet$1`(model, filter, state), true))
        scope.item(content = ComposableLambdaImpl(-340467736, `MainActivityKt$App$7$1$1$1$2$5$1`(state, 3), true))
        // The GARNOVO target gets one extra item after the two header items.
        if (selected.value == Target.GARNOVO) {
            scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_4)
        }
        val idle = state.value.query.isBlank() || !state.value.searched
        // A load with nothing to show yet takes priority over every other state. A blank query
        // then shows recents, ahead of any error.
        if (state.value.loading && state.value.empty) {
            scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_5)
        } else if (idle && state.value.query.isBlank()) {
            if (recents.value.isEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_6)
            } else {
                scope.item(content = ComposableLambdaImpl(-207158858, `HomeScreenKt$HomeScreen$3$1$1$3`(model, 2), true))
                val list = recents.value
                scope.items(
                    list.size,
                    `AndroidPopup_androidKt$Popup$4$1`(21, `MainViewModel$$ExternalSyntheticLambda2`(19), list),
                    ItemKeyLambda(0, list),
                    ComposableLambdaImpl(-632812321, SearchItemContent(0, model, list), true),
                )
            }
        } else if (state.value.error != null) {
            scope.item(content = ComposableLambdaImpl(709857713, `MainActivityKt$App$7$1$1$1$2$5$1`(state, 4), true))
        } else if (state.value.searched && state.value.empty && !state.value.loading) {
            scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_8)
        } else if (state.value.searched) {
            val results = state.value.results
            // The sections always appear in this order: artists, songs, albums, hi-res, playlists,
            // radios. A header appears only if its section has entries.
            if (state.value.artists.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_9)
                scope.item(content = ComposableLambdaImpl(-1926986943, `MainActivityKt$App$7$1$6`(model, state, 7), true))
            }
            if (results.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_10)
                // Only the first six songs unless the list was expanded
                val songs = if (showAllSongs.value) results else results.take(6)
                // Rows come from the shown prefix but play from the full results. Because the
                // prefix keeps indices aligned, row 3 plays results[3].
                scope.items(
                    songs.size,
                    `AndroidPopup_androidKt$Popup$4$1`(22, `LyricsViewKt$$ExternalSyntheticLambda9`(11), songs),
                    ItemKeyLambda(8, songs),
                    ComposableLambdaImpl(-1091073711, SearchTrackItem(songs, model, results, playerUi, menu, 0), true),
                )
                // The expand item appears only when songs were cut. With 10 results, 6 rows show
                // and then this item.
                if (songs.size < results.size) {
                    scope.item(content = ComposableLambdaImpl(529979868, `GarnovoScreenKt$GarnovoScreen$2$1$3`(3, showAllSongs, results), true))
                }
            }
            if (state.value.albums.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_11)
                scope.item(content = ComposableLambdaImpl(-1544673287, `MainActivityKt$App$7$1$6`(model, state, 3), true))
            }
            if (state.value.hiRes.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_13)
                scope.item(content = ComposableLambdaImpl(2046431034, `MainActivityKt$App$7$1$6`(model, state, 4), true))
            }
            if (state.value.playlists.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_14)
                scope.item(content = ComposableLambdaImpl(1342568059, `MainActivityKt$App$7$1$6`(model, state, 5), true))
            }
            if (state.value.radios.isNotEmpty()) {
                scope.item(content = `ComposableSingletons$SearchScreenKt`.lambda_15)
                scope.item(content = ComposableLambdaImpl(638705084, `MainActivityKt$App$7$1$6`(state, model, 6), true))
            }
        }
    }
}
