package com.garnovo.music.ui

import androidx.compose.runtime.Composable

import com.garnovo.music.MainViewModel

/** Selector de playlist: [onPick] recibe el nombre de la elegida. */
class PlaylistPickerContent(
    private val model: MainViewModel,
    private val onPick: (String) -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Forwards to PlaylistPicker unchanged. [onPick] receives the chosen playlist's name, as
        // AddToPlaylist expects.
        PlaylistPicker(
            model = model,
            onPick = onPick,
            onDismiss = onDismiss,
        )
    }

}
