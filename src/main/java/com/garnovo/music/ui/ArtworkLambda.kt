package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts Artwork with the flags and default mask captured when its scope was recorded. */
class ArtworkLambda(
    val artworkUrl: String?,
    val size: androidx.compose.ui.unit.Dp,
    val modifier: androidx.compose.ui.Modifier,
    val padding: androidx.compose.ui.unit.Dp,
    val fallbackIcon: androidx.compose.ui.graphics.vector.ImageVector?,
    val changed: Int,
    val defaults: Int,
) {
    @Composable
    operator fun invoke() {
        Artwork(
            artworkUrl, size, modifier, padding, fallbackIcon,
        )
    }
}
