package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts EmptyState with the flags and default mask captured when its scope was recorded. */
class EmptyStateLambda(
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val title: String,
    val subtitle: String?,
    val modifier: androidx.compose.ui.Modifier,
    val actionContent: (@Composable () -> Unit)?,
    val changed: Int,
    val defaults: Int,
) {
    @Composable
    operator fun invoke() {
        EmptyState(
            icon, title, subtitle, modifier, actionContent,
        )
    }
}
