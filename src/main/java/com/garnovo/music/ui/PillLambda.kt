package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts Pill with the flags and default mask captured when its scope was recorded. */
class PillLambda(
    val label: String,
    val selected: Boolean,
    val color: androidx.compose.ui.graphics.Color,
    val icon: androidx.compose.ui.graphics.vector.ImageVector?,
    val onClick: () -> Unit,
    val changed: Int,
    val defaults: Int,
) {
    /**
     * Every restart uses the captured values, so a new onClick needs a new instance of this class.
     */
    @Composable
    operator fun invoke() {
        Pill(
            label, selected, color, icon, onClick,
        )
    }
}
