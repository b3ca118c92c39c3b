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

/**
 * One card in a horizontal shelf: the track card, plus a round button in its top end corner that
 * passes the track to onMore.
 */
class ShelfItemContent(
    val items: List<Track>,
    val model: MainViewModel,
    val list: List<Track>,
    val width: Float,
    val onMore: (Track) -> Unit
) {
    @Composable
    operator fun invoke(index: Int) {
            // index stays within items because the row takes its item count from this same list.
            val track = this.items[index]
            val companion = Modifier.Companion
            val alignment = Alignment.Companion.TopStart

            // Card box
            Box(contentAlignment = alignment) {

            val model = this@ShelfItemContent.model
            val list = this@ShelfItemContent.list
            val play = remember(model, list, index) {
                ShelfPlayAction(model, list, index, 0)
            }
            val onClick = play as Function0<Unit>
            TrackCard(
                track,
                onClick,
                null,
                this@ShelfItemContent.width.dp,
            )

            // Small round "more" button in the top end corner
            val modifier1 = companion.align(Alignment.Companion.TopEnd).padding(8.dp)
            // 26 sizes both the round background and the IconButton, so the button exactly fills
            // the circle.
            val buttonSize = 26f
            val modifier2 = modifier1.size(buttonSize.dp)
            // 50% corners on every side make the clip a circle; the background inside it is Z.Bg
            // at 0.55 alpha.
            val size = CornerSize(50)
            val modifier3 = modifier2
                .clip(RoundedCornerShape(size, size, size, size))
                .background(Z.Bg.copy(alpha = 0.55f))
            Box(modifier3, contentAlignment = alignment) {

            val onMore = this@ShelfItemContent.onMore
            // Keyed on onMore and track, so a slot recomposed with another track gets a fresh
            // handler.
            val more = remember(onMore, track) {
                ShelfSelection(0, onMore, track)
            }
            val onMoreClick = more as Function0<Unit>
            IconButton(
                onMoreClick,
                companion.size(buttonSize.dp),
                true,
                IconButtonDefaults.iconButtonColors(),
                null,
                `ComposableSingletons$HomeScreenKt`.lambda_12,
            )
            }
            }
    }
}
