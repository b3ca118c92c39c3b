package com.garnovo.music.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import kotlin.text.StringsKt__IndentKt

/**
 * Restart entry for Shelf: calls it again with the captured arguments when its group must
 * recompose.
 */
class HomeShelfRender(
    val list: List<Track>,
    val model: MainViewModel,
    val width: Float,
    val onMore: (Track) -> Unit,
    val changedFlags: Int,
    val flags: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, unused: Int) {
        // Adding 1 sets the force bit, so Shelf recomposes even when its arguments compare equal;
        // flags passes through unchanged.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
        StringsKt__IndentKt.Shelf_942rkJo(
            this.list,
            this.model,
            this.width,
            this.onMore,
            composer,
            changedFlags,
            this.flags
        )
    }
}
