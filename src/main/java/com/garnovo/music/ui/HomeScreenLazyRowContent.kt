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
    override fun invoke(LazyRow: LazyListScope) {
        val size = this.list.size
        // The list goes in as both items and list, so the card drawn at an index is the same track
        // that ShelfPlayAction starts at that index.
        LazyRow.items(
            size,
            { this.list[it].key },
        ) { i ->
            ShelfItemContent(list, model, list, width, onMore)(i)
        }
    }
}
