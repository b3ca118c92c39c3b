/*
 * Binds a track, view model, dismiss handler and optional remove handler, then renders TrackMenu
 * with them when invoked; onRemove stays null when the caller passes none.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

/** El menú "mantener pulsado" de una canción. */
class TrackMenuContent(
    private val track: Track,
    private val model: MainViewModel,
    private val onDismiss: () -> Unit,
    private val onRemove: (() -> Unit)? = null,
) {
    @Composable
    operator fun invoke() {
        TrackMenu(
            track = track,
            model = model,
            onDismiss = onDismiss,
            onRemove = onRemove,
        )
    }


}
