package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts SectionTitle with the flags and default mask captured when its scope was recorded. */
class SectionTitleLambda(
    val title: String,
    val modifier: androidx.compose.ui.Modifier,
    val trailing: (@Composable () -> Unit)?,
    val changed: Int,
    val defaults: Int,
) {
    /**
     * trailing may be null and is forwarded as captured.
     */
    @Composable
    operator fun invoke() {
        SectionTitle(
            title, modifier, trailing,
        )
    }
}
