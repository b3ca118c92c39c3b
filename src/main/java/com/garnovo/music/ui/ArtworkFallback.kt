package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

class ArtworkFallback(
    val size: Dp,
    val icon: ImageVector,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Skips only when the low two bits equal 2 and the composer allows skipping. Values 0, 1
        // or 3 in those bits always redraw.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Z.purple),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is 42% of size, so 48 dp gives about 20.2 dp, centred over the filled
                // background.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = Color.White.copy(alpha = 0.85f),
                    modifier = Modifier.size(size * 0.42f),
                )
            }
        }
    }
}
