package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts QualityTag with the flags captured when its scope was recorded. */
class QualityTagLambda(
    val changed: Int,
    val tag: String,
    val highlighted: Boolean,
) {
    @Composable
    operator fun invoke() {
        QualityTag(
            tag,
            highlighted,
        )
    }
}
