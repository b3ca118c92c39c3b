/*
 * Draws the shelf card at a given index: a TrackCard that plays list starting from that index,
 * overlaid with a small translucent round button in the top end corner that passes the card's
 * track to onMore. The track shown comes from items while playback uses list; the row builder
 * passes the same list as both.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

class ShelfItemContent(
    val items: List<Track>,
    val model: MainViewModel,
    val list: List<Track>,
    val width: Float,
    val onMore: (Track) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
            // index must lie within items, or the lookup throws.
            val track = this.items[index]

            // Card box
            Box(contentAlignment = Alignment.TopStart) {

            // Keyed on index as well, so each card in the row keeps its own play action.
            val play = remember(model, list, index) {
                ShelfPlayAction(model, list, index, 0)
            }
            TrackCard(
                track,
                play,
                null,
                width.dp,
            )

            // Small round "more" button in the top end corner
            // 26 sizes both the round background and the IconButton, so the button exactly fills
            // the circle.
            val buttonSize = 26f
            // 50 percent corners on a square make a full circle.
            val size = CornerSize(50)
            // clip comes before background so the 55 percent opaque fill is drawn inside the
            // circle; the padding of 8 keeps it off the card edge.
            val circle = Modifier.align(Alignment.TopEnd).padding(8.dp).size(buttonSize.dp)
                .clip(RoundedCornerShape(size, size, size, size))
                .background(Z.Bg.copy(alpha = 0.55f))
            Box(circle, contentAlignment = Alignment.TopStart) {

            val more = remember(onMore, track) {
                ShelfSelection(0, onMore, track)
            }
            IconButton(
                more,
                Modifier.size(buttonSize.dp),
                true,
                IconButtonDefaults.iconButtonColors(),
                null,
                HomeScreenSingletons.moreIcon,
            )
            }
            }
    }
}
