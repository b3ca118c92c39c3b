package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$4$1`
import com.garnovo.music.MainViewModel
import com.garnovo.music.`MainViewModel$$ExternalSyntheticLambda2`

/**
 * Emits one lazy item per collection. Every card shares the same width and fromSearch flag.
 */
class ShelfContentBuilder(
    val collections: List<*>,
    val viewModel: MainViewModel,
    val fromSearch: Boolean,
    val width: Float,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = collections
        // The third argument is the content type, which is null for every card.
        scope.items(
            list.size,
            `AndroidPopup_androidKt$Popup$4$1`(19, `MainViewModel$$ExternalSyntheticLambda2`(18), list),
            ItemKeyLambda(6, list),
            ComposableLambdaImpl(-632812321, CollectionShelfItem(list, viewModel, fromSearch, width), true),
        )
    }
}
