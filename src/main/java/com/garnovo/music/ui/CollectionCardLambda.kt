package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/** Restarts CollectionCard with the flags captured when its scope was recorded. */
class CollectionCardLambda(
    val collection: com.garnovo.music.model.Collection,
    val onClick: () -> Unit,
    val width: androidx.compose.ui.unit.Dp,
    val changed: Int,
) {
    /**
     * Arguments are forwarded in constructor order.
     */
    @Composable
    operator fun invoke() {
        CollectionCard(
            collection, onClick, width,
        )
    }
}
