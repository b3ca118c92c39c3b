package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl

/** Restarts TrackRow with the flags captured when its scope was recorded. */
class TrackRowLambda(
    val track: com.garnovo.music.model.Track,
    val selected: Boolean,
    val onClick: () -> Unit,
    val onMore: () -> Unit,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * There is no defaults mask here, so TrackRow receives only the captured flags with bit 0 set.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        TrackRow(
            track, selected, onClick, onMore,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
