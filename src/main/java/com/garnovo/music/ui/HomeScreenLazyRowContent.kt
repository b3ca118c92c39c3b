package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$4$1`
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

// =====================  HOME  =====================

class HomeScreenLazyRowContent(
    val list: List<Track>,
    val model: MainViewModel,
    val width: Float,
    val onMore: (Track) -> Unit
) : Function1<LazyListIntervalContent, Unit> {
    /**
     * Emits list.size items; the key and content-type factories read the same list, so they must
     * see the same size as the items.
     */
    override fun invoke(LazyRow: LazyListIntervalContent) {
        val key = `LyricsViewKt$$ExternalSyntheticLambda9`(8)
        val size = this.list.size
        val keyFactory = `AndroidPopup_androidKt$Popup$4$1`(14, key, this.list)
        val contentType = `SearchScreenKt$SearchScreen$lambda$19$lambda$18$$inlined$items$default$3`(2, this.list)
        // The list goes in as both items and list, so the card drawn at an index is the same track
        // that ShelfPlayAction starts at that index.
        LazyRow.items(
            size,
            keyFactory,
            contentType,
            ComposableLambdaImpl(
                -1091073711,
                ShelfItemContent(this.list, this.model, this.list, this.width, this.onMore),
                true
            )
        )
    }
}
