/*
 * Captures a label, modifier, icon and click handler, and renders GoldButton with them when
 * invoked inside a composition; it adds no state or logic.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class GoldButtonContent(
    private val label: String,
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        GoldButton(
            label = label,
            modifier = modifier,
            icon = icon,
            onClick = onClick,
        )
    }

}
