package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import coil3.compose.AsyncImagePainter

/** Shows the fallback content while loading (kind 0) or after an error (any other kind). */
class ArtworkPlaceholder(
    val fallback: ArtworkFallback,
    val kind: Int,
) {
    @Composable
    operator fun invoke(
        state: AsyncImagePainter.State,
    ) {
        when (kind) {
            0 -> {
                // Throws ClassCastException if kind 0 is paired with any state other than Loading.
                state as AsyncImagePainter.State.Loading
                fallback.invoke()
            }
            else -> {
                state as AsyncImagePainter.State.Error
                fallback.invoke()
            }
        }
    }
}
