/*
 * Draws a placeholder for artwork: a box that fills its parent's constraints with a purple
 * background and a centered, translucent white icon scaled from the given size.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * The size only scales the icon; the box itself takes whatever space its parent allows.
 */
class ArtworkFallback(
    val size: Dp,
    val icon: ImageVector,
) {
    @Composable
    operator fun invoke() {
        run {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Z.purple),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is 42% of size, so 64.dp gives 26.88.dp, and its null description
                // leaves it out of accessibility services.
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
