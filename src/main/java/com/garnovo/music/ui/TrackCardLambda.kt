package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts TrackCard with the flags captured when its scope was recorded. */
class TrackCardLambda(
    val track: com.garnovo.music.model.Track,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val width: androidx.compose.ui.unit.Dp,
    val changed: Int,
) {
    /**
     * Both callbacks are passed by position, so swapping them here would swap what TrackCard
     * receives in each slot.
     */
    @Composable
    operator fun invoke() {
        TrackCard(
            track, onClick, onLongClick, width,
        )
    }
}
