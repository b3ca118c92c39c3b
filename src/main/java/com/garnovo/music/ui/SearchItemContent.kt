/*
 * Draws one lazy-list element in one of two shapes chosen by classId: 0 renders a recent-search
 * row, and any other value renders a tappable playlist card. The card shows the first available
 * track artwork, the playlist name on one ellipsized line, and a track-count line.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.garnovo.RemotePlaylist

class SearchItemContent(
    val classId: Int,
    val vm: MainViewModel,
    val items: List<*>,
) {
    @Composable
    operator fun invoke(index: Int) {
        when (classId) {
            0 -> {
                run {
                    val search = items[index] as RecentSearch
                    RecentRow(vm, search)
                }
            }
            else -> {
                run {
                    val playlist = items[index] as RemotePlaylist
                    // The card is 140 dp wide with 4 dp of padding inside the click area, which
                    // leaves 140 − 8 = 132 dp, the artwork size used below.
                    val modifier = Modifier.width(140.dp).clip(RoundedCornerShape(14.dp))
                    // The click handler is rebuilt only when the view model or the playlist
                    // changes.
                    val onClick = remember(vm, playlist) { ShelfSelection(4, vm, playlist) }
                    // Clip comes before clickable, so the press indication is bounded by the
                    // rounded shape; padding comes after clickable, so the padded edge is still
                    // tappable.
                    val clickable = modifier.clickable(onClick = onClick).padding(4.dp)
                    // Column layout node holding the cover and the two text lines
                    Column(clickable, Arrangement.Top, Alignment.Start) {
                    // The artwork comes from the first track that has any; with no such track, or
                    // no tracks at all, null is passed along with the fallback icon.
                    Artwork(playlist.tracks.firstNotNullOfOrNull { it.artwork }, 132.dp, radius = 12.dp,
                        icon = Icons.Rounded.QueueMusic)
                    Spacer(Modifier.height(6.dp))
                    Text(playlist.name, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
                        softWrap = false, maxLines = 1)
                    // Example: a playlist with 12 tracks reads 12 canciones · tocar para poner.
                    Text("${playlist.tracks.size} canciones \u00b7 tocar para poner", color = Z.Muted,
                        fontSize = 11.sp, maxLines = 1)
                    }
                }
            }
        }
    }
}
