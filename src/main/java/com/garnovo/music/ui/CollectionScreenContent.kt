/*
 * Holds a view model, a collection page and content padding, and renders CollectionScreen with
 * them when invoked, mapping model to vm and padding to contentPadding.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.garnovo.music.CollectionPage
import com.garnovo.music.MainViewModel

class CollectionScreenContent(
    private val model: MainViewModel,
    private val page: CollectionPage,
    private val padding: PaddingValues,
) {
    @Composable
    operator fun invoke() {
        CollectionScreen(
            vm = model,
            page = page,
            contentPadding = padding,
        )
    }

}
