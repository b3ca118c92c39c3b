package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl

/** Restarts Artwork with the flags and default mask captured when its scope was recorded. */
class ArtworkLambda(
    val artworkUrl: String?,
    val size: androidx.compose.ui.unit.Dp,
    val modifier: androidx.compose.ui.Modifier,
    val padding: androidx.compose.ui.unit.Dp,
    val fallbackIcon: androidx.compose.ui.graphics.vector.ImageVector?,
    val changed: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Bit 0 is added to the captured flags. The defaults mask is passed through unchanged, and the
     * force argument is unused.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        Artwork(
            artworkUrl, size, modifier, padding, fallbackIcon,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1), defaults,
        )
    }
}
