/*
 * Binds a view model, padding and back handler, and renders LocalPage with them when invoked from
 * a composable context; it keeps no state.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import com.garnovo.music.MainViewModel

class LocalPageContent(
    private val model: MainViewModel,
    private val padding: PaddingValues,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        LocalPage(
            model = model,
            padding = padding,
            onBack = onBack,
        )
    }

}
