/*
 * Holds a view model and two untyped lists, and renders QuickGrid with them, first and second
 * unchanged, when invoked.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable

import com.garnovo.music.MainViewModel

class QuickGridContent(
    private val model: MainViewModel,
    private val first: List<*>,
    private val second: List<*>,
) {
    @Composable
    operator fun invoke() {
        QuickGrid(
            model = model,
            first = first,
            second = second,
        )
    }

}
