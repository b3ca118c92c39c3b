package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts TrackRow with the flags captured when its scope was recorded. */
class TrackRowLambda(
    val track: com.garnovo.music.model.Track,
    val selected: Boolean,
    val onClick: () -> Unit,
    val onMore: () -> Unit,
    val changed: Int,
) {
    @Composable
    operator fun invoke() {
        TrackRow(
            track, selected, onClick, onMore,
        )
    }
}
