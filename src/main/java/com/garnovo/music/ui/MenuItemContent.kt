/*
 * Stores an icon, text, tint and click handler, and passes them unchanged to MenuItem when invoked
 * within a composition, so the row can be built ahead of time.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

class MenuItemContent(
    private val icon: ImageVector,
    private val text: String,
    private val tint: Color,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        MenuItem(
            icon = icon,
            text = text,
            tint = tint,
            onClick = onClick,
        )
    }

}
