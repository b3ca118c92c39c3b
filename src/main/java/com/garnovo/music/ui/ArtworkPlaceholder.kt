package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import coil3.compose.AsyncImagePainter
import coil3.compose.RealSubcomposeAsyncImageScope

/** Shows the fallback content while loading (kind 0) or after an error (any other kind). */
class ArtworkPlaceholder(
    val fallback: ComposableLambdaImpl,
    val kind: Int,
) : Function4<RealSubcomposeAsyncImageScope, AsyncImagePainter.State, ComposerImpl, Int, Unit> {
    override fun invoke(
        scope: RealSubcomposeAsyncImageScope,
        state: AsyncImagePainter.State,
        composer: ComposerImpl,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                // Throws ClassCastException if kind 0 is paired with any state other than Loading.
                state as AsyncImagePainter.State.Loading
                // Skips only when changed has bit 7 set and bit 0 clear and the composer allows
                // skipping. For example, 0x80 can skip but 0x81 never does.
                if ((changed and 0x81) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    fallback.invoke(composer, 6)
                }
            }
            else -> {
                state as AsyncImagePainter.State.Error
                if ((changed and 0x81) == 128 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    fallback.invoke(composer, 6)
                }
            }
        }
    }
}
