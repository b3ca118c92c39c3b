/*
 * Picks the screen composable for the screen index (0 home, 1 library, 2 search) and passes each
 * one the same model and padding values.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.garnovo.music.MainViewModel

class HomeRoute(
    val model: MainViewModel,
    val values: PaddingValues,
    val changedFlags: Int,
    val screen: Int
) {

    @Composable
    operator fun invoke() {
        // Any screen value other than 0, 1 or 2, negatives included, falls through to GarnovoScreen.
        when (this.screen) {
            0 -> HomeScreen(this.model, this.values)
            1 -> LibraryScreen(this.model, this.values)
            2 -> SearchScreen(this.model, this.values)
            else -> GarnovoScreen(this.model, this.values)
        }
    }
}
