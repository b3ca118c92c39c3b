/*
 * Draws the card for one index of a shelf list: it casts that element to Collection and gives the
 * card a click handler that opens the collection.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Collection

class CollectionShelfItem(
    val items: List<*>,
    val vm: MainViewModel,
    val fromSearch: Boolean,
    val width: Float,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(index: Int) {
        run {
            val collection = items[index] as Collection
            // The handler is remembered, so the same instance is reused across recompositions
            // until the view model, the collection or the search flag changes.
            val onClick = remember(vm, collection, fromSearch) {
                ShelfCollectionClick(vm, collection, fromSearch)
            }
            CollectionCard(collection, onClick, width.dp)
        }
    }
}
