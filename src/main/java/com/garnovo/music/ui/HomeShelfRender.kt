/*
 * Forwards the list, model and more callback to Shelf, converting the Float width to dp, so a
 * width of 148f becomes 148.dp.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

class HomeShelfRender(
    val list: List<Track>,
    val model: MainViewModel,
    val width: Float,
    val onMore: (Track) -> Unit,
    val changedFlags: Int,
    val flags: Int
) {
    @Composable
    operator fun invoke() {
        Shelf(
            this.list,
            this.model,
            this.width.dp,
            this.onMore,
        )
    }
}
