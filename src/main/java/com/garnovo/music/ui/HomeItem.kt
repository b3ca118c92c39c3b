package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import com.garnovo.music.DismissOrClearButton
import com.garnovo.music.MainViewModel

/**
 * kind picks the card: 0 is GarnovoHomeCard, 1 is GenreGrid, 2 is the recent-searches title, and any
 * other value is LoginCard.
 */
class HomeItem(
    val model: MainViewModel,
    val kind: Int
) {
    @Composable
    operator fun invoke() {
        run {
            when (this.kind) {
                0 -> GarnovoHomeCard(this.model)
                1 -> GenreGrid(this.model)
                2 -> SectionTitle(
                    "Búsquedas recientes",
                    trailing = {
                        DismissOrClearButton(this.model, 1)()
                    },
                )
                else -> LoginCard(this.model)
            }
        }
    }
}
