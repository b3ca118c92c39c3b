/*
 * Holds the arguments for one CollectionShelf call; when invoked, it casts the list to collections
 * and converts the float width to dp before drawing the shelf.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Collection

class CollectionShelfCall(
    val collections: List<*>,
    val viewModel: MainViewModel,
    val width: Float,
    val fromSearch: Boolean,
    val changed: Int,
    val defaults: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        CollectionShelf(collections as List<Collection>, viewModel, width.dp, fromSearch)
    }
}
