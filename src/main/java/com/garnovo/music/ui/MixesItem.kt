/*
 * Renders the mixes area in one of two forms chosen by the private kind: 0 is a horizontal shelf
 * of track cards, and 1 is a row with a play button and a shuffle pill. Callers pick the form by
 * argument order: (model, mixes) for the buttons and (mixes, model) for the shelf.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

class MixesItem private constructor(
    val mixes: List<Track>,
    val model: MainViewModel,
    val kind: Int
) {

    // Play / shuffle buttons
    constructor(model: MainViewModel, mixes: List<Track>) : this(mixes, model, 1)

    // Mixes shelf
    constructor(mixes: List<Track>, model: MainViewModel) : this(mixes, model, 0)

    @Composable
    operator fun invoke() {
        if (this.kind == 0) {
            // Each card plays the mix from its own position.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Track keys must be unique within the list, since LazyRow rejects duplicate keys;
                // each card's action starts playback at index i, so tapping the third card plays
                // from the third track.
                items(mixes.size, key = { mixes[it].key }) { i ->
                    TrackCard(mixes[i], ShelfPlayAction(model, mixes, i, 0), null, 148.dp)
                }
            }
        } else {
            // One value sets both the vertical padding and the gap between the two buttons.
            val spacing = 10f
            Row(
                Modifier.padding(16.dp, spacing.dp),
                Arrangement.spacedBy(spacing.dp),
                Alignment.Top,
            ) {
            // Keyed on the identity of model and mixes, so a new list instance, even one with equal
            // contents, rebuilds the action.
            val play = remember(model, mixes) {
                // Mode 1 plays the mixes from the first track in list order.
                PlayAction(1, model, mixes)
            }
            GoldButton(
                "Reproducir",
                Modifier,
                Icons.Rounded.PlayArrow,
                play,
            )

            // The list-first PlayAction constructor selects shuffle, so each click plays a freshly
            // shuffled copy.
            val shufflePlay = remember(mixes, model) {
                PlayAction(mixes, model)
            }
            Pill(
                "Aleatorio",
                false,
                Z.Purple,
                Icons.Rounded.Shuffle,
                shufflePlay,
            )
            }
        }
    }
}
