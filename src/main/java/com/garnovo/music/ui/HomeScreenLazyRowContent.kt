package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

// =====================  HOME  =====================

class HomeScreenLazyRowContent(
    val list: List<Track>,
    val model: MainViewModel,
    val width: Float,
    val onMore: (Track) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Emits list.size items; the key factory reads the same list, so it must see the same size as
     * the items.
     */
    override fun invoke(scope: LazyListScope) {
        val size = this.list.size
        val keyFactory = { i: Int -> this.list[i].key }
        // The list goes in as both items and list, so the card drawn at an index is the same track
        // that ShelfPlayAction starts at that index.
        scope.items(
            size,
            keyFactory,
        ) { i ->
            ShelfItemContent(list, model, list, width, onMore)(i)
        }
    }
}
