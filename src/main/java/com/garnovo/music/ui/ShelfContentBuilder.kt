/*
 * Fills a lazy list with one collection card per element; for every element the content type is
 * null, and the rows are drawn by CollectionShelfItem.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListScope
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Collection

class ShelfContentBuilder(
    val collections: List<*>,
    val viewModel: MainViewModel,
    val fromSearch: Boolean,
    val width: Float,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = collections
        scope.items(
            list.size,
            { (list[it] as Collection).key },
            ItemKeyLambda(6, list),
            { i -> CollectionShelfItem(list, viewModel, fromSearch, width)(i) },
        )
    }
}
