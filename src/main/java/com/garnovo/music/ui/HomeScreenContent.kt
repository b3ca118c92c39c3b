/*
 * Hosts the home feed in a full-size LazyColumn whose item list is built by a remembered
 * HomeScreenLazyColumnContent. The states passed in are handed on to that builder, which reads
 * their values when LazyColumn runs it.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garnovo.music.HomeUi
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

class HomeScreenContent(
    val contentPadding: PaddingValues,
    val model: MainViewModel,
    val hq: MutableState<Boolean>,
    val recents: MutableState<List<Track>>,
    val favs: MutableState<List<Track>>,
    val mixes: List<Track>,
    val home: MutableState<HomeUi>,
    val greeting: String,
    val sound: MutableState<Boolean>,
    val menu: MutableState<Track?>
) {
    @Composable
    operator fun invoke() {
        run {
            // The content is rebuilt when model, mixes or the greeting change, or when hq, recents,
            // favs or home is a different state object. sound and menu are not keys.
            val content = remember(this.model, this.hq, this.recents, this.favs, this.mixes, this.home, this.greeting) {
                // The builder only captures the state objects; reading the recents, favs and home
                // values happens inside it, each time LazyColumn runs the content lambda.
                HomeScreenLazyColumnContent(
                    this.mixes,
                    this.greeting,
                    this.model,
                    this.sound,
                    this.hq,
                    this.recents,
                    this.favs,
                    this.menu,
                    this.home
                )
            }
            // Arguments in order are modifier, list state, content padding and reverseLayout
            // false; rememberLazyListState keeps the scroll position across recompositions.
            LazyColumn(
                Modifier.fillMaxSize(),
                rememberLazyListState(),
                this.contentPadding,
                false,
                content = content,
            )
        }
    }
}
