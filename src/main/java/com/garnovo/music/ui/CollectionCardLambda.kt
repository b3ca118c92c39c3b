package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl

/** Restarts CollectionCard with the flags captured when its scope was recorded. */
class CollectionCardLambda(
    val collection: com.garnovo.music.model.Collection,
    val onClick: () -> Unit,
    val width: androidx.compose.ui.unit.Dp,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Arguments are forwarded in constructor order. The force argument is ignored, and bit 0 is
     * set on changed.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        CollectionCard(
            collection, onClick, width,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
