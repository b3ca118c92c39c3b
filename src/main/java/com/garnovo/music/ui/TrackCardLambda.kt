package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl

/** Restarts TrackCard with the flags captured when its scope was recorded. */
class TrackCardLambda(
    val track: com.garnovo.music.model.Track,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val width: androidx.compose.ui.unit.Dp,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Both callbacks are passed by position, so swapping them here would swap what TrackCard
     * receives in each slot.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        TrackCard(
            track, onClick, onLongClick, width,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
