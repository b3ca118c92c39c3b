/*
 * Builds the action sheet for one track: a header with artwork, title and artist, then menu rows
 * chosen by the track's source, its live flag, its artist and the flags passed in. Most rows call
 * one view-model method and then onDismiss. The playlist row only sets pickPlaylist to true and
 * leaves the sheet open, so the shared state can bring up a picker. Two icons are drawn from path
 * data on first use and kept in file-level caches for every later call.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.QueueMusic
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Headphones
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Sensors
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track

/**
 * Null until playlistAddIcon first builds the icon, then returned by every later call.
 */
private var playlistAddCache: ImageVector? = null

/** Icono playlist_add (Material Rounded, con espejo automático), cacheado. */
private fun playlistAddIcon(): ImageVector {
    // Copying the top-level var into a local lets the null check smart-cast; on a hit the builder
    // is skipped entirely.
    val c = playlistAddCache
    if (c != null) return c
    // A 24 by 24 dp size over a 24 by 24 viewport maps path units one to one onto dp; autoMirror
    // lets the icon flip in right-to-left layouts, and also stores the result in the cache.
    return ImageVector.Builder("AutoMirrored.Rounded.PlaylistAdd", 24.dp, 24.dp, 24f, 24f, autoMirror = true).apply {
        addPath(
            pathData = PathBuilder().apply {
                // Four closed subpaths: two long bars, a plus sign and a short bar; the relative
                // curves with 0.55 offsets approximate quarter circles of radius 1 that round each
                // end.
                moveTo(13f, 10f); lineTo(3f, 10f); curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f)
                reflectiveCurveToRelative(0.45f, 1f, 1f, 1f); horizontalLineToRelative(10f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                reflectiveCurveToRelative(-0.45f, -1f, -1f, -1f); close()
                moveTo(13f, 6f); lineTo(3f, 6f); curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f)
                reflectiveCurveToRelative(0.45f, 1f, 1f, 1f); horizontalLineToRelative(10f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                reflectiveCurveToRelative(-0.45f, -1f, -1f, -1f); close()
                moveTo(18f, 14f); verticalLineToRelative(-3f); curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f)
                reflectiveCurveToRelative(-1f, 0.45f, -1f, 1f); verticalLineToRelative(3f); horizontalLineToRelative(-3f)
                curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); reflectiveCurveToRelative(0.45f, 1f, 1f, 1f)
                horizontalLineToRelative(3f); verticalLineToRelative(3f); curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f)
                reflectiveCurveToRelative(1f, -0.45f, 1f, -1f); verticalLineToRelative(-3f); horizontalLineToRelative(3f)
                curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); reflectiveCurveToRelative(-0.45f, -1f, -1f, -1f); horizontalLineToRelative(-3f); close()
                moveTo(3f, 16f); horizontalLineToRelative(6f); curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f)
                reflectiveCurveToRelative(-0.45f, -1f, -1f, -1f); lineTo(3f, 14f); curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f)
                reflectiveCurveToRelative(0.45f, 1f, 1f, 1f); close()
            }.nodes, fill = SolidColor(Color.Black)
        )
    }.build().also { playlistAddCache = it }
}

/**
 * Caches the remove icon the same way playlistAddCache does.
 */
private var removeCircleCache: ImageVector? = null

/** Icono remove_circle_outline (Material Rounded), cacheado. */
private fun removeCircleIcon(): ImageVector {
    val c = removeCircleCache
    if (c != null) return c
    // autoMirror is false, so this icon keeps its orientation in right-to-left layouts.
    return ImageVector.Builder("Rounded.RemoveCircleOutline", 24.dp, 24.dp, 24f, 24f, autoMirror = false).apply {
        addPath(
            pathData = PathBuilder().apply {
                // Three subpaths: a bar from x 7 to 17 between y 11 and 13, an outer circle of
                // radius 10 around 12,12, and an inner circle of radius 8 wound the opposite way,
                // so the default non-zero fill leaves a ring.
                moveTo(7f, 12f); curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f); horizontalLineToRelative(8f)
                curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); reflectiveCurveToRelative(-0.45f, -1f, -1f, -1f)
                lineTo(8f, 11f); curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); close()
                moveTo(12f, 2f); curveTo(6.48f, 2f, 2f, 6.48f, 2f, 12f); reflectiveCurveToRelative(4.48f, 10f, 10f, 10f)
                reflectiveCurveToRelative(10f, -4.48f, 10f, -10f); reflectiveCurveTo(17.52f, 2f, 12f, 2f); close()
                moveTo(12f, 20f); curveToRelative(-4.41f, 0f, -8f, -3.59f, -8f, -8f); reflectiveCurveToRelative(3.59f, -8f, 8f, -8f)
                reflectiveCurveToRelative(8f, 3.59f, 8f, 8f); reflectiveCurveToRelative(-3.59f, 8f, -8f, 8f); close()
            }.nodes, fill = SolidColor(Color.Black)
        )
    }.build().also { removeCircleCache = it }
}

/** Hoja de acciones de una canción. */
class TrackMenuSheet(
    private val garnovoOn: Boolean,
    private val track: Track,
    private val vm: MainViewModel,
    private val onDismiss: () -> Unit,
    private val isFav: Boolean,
    private val onRemove: (() -> Unit)?,
    private val pickPlaylist: MutableState<Boolean>,
) {
    /**
     * Declared on ColumnScope, so callers can invoke it only from inside a column-scoped content
     * lambda.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Radio tracks hide the GARNOVO rows below.
        val isRadio = track.source == Source.RADIO
        // navigationBarsPadding keeps the last rows clear of the system navigation bar, with 12 dp
        // more below.
        Column(Modifier.navigationBarsPadding().padding(bottom = 12.dp)) {
            // Cabecera con la portada
            Row(Modifier.padding(horizontal = 20.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                // The icon passed to Artwork is picked from the track's source.
                Artwork(track.artwork, 56.dp, icon = icon(track.source))
                kotlin.run {
                    Column(Modifier.padding(start = 14.dp)) {
                        // Titles wrap to two lines before the ellipsis; the artist line below is
                        // limited to one.
                        Text(track.title, fontWeight = FontWeight.SemiBold, fontSize = 16.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                        Spacer(Modifier.height(4.dp))
                        // ifBlank maps a whitespace-only artist such as three spaces to an empty
                        // string.
                        Text(track.artist.ifBlank { "" }, color = Z.Muted, fontSize = 13.sp, maxLines = 1)
                    }
                }
            }
            HorizontalDivider(Modifier.padding(vertical = 8.dp), color = Z.Line)
            // "Poner en GARNOVO" solo fuera de la radio y del modo local.
            if (garnovoOn && !isRadio && track.source != Source.LOCAL) {
                // Here and below, each row calls the view model first and only then onDismiss to
                // close the sheet.
                MenuItem(Icons.Filled.Headphones, "Poner en GARNOVO", Z.Gold) {
                    vm.fetchGarnovo(track); onDismiss()
                }
                MenuItem(Icons.Rounded.SkipNext, "Que suene después en GARNOVO", Z.Gold) {
                    vm.setGarnovoAfterTarget(track); onDismiss()
                }
            }
            // Shown in every case, so radio and live tracks still get a way to play on the phone.
            MenuItem(Icons.Rounded.PlayArrow, "Escuchar en el teléfono") {
                vm.playTrackOnPhone(track); onDismiss()
            }
            // Queue actions appear only for tracks that are not live; a live stream shows neither
            // row.
            if (!track.isLive) {
                MenuItem(Icons.Rounded.SkipNext, "Reproducir después") { vm.playNext(track); onDismiss() }
                MenuItem(Icons.AutoMirrored.Rounded.QueueMusic, "Añadir a la cola") { vm.addToQueue(track); onDismiss() }
            }
            // Icon and label follow the isFav value passed in, not the view model; after toggleFav
            // flips the stored state, the sheet is dismissed straight away.
            MenuItem(
                icon = if (isFav) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                text = if (isFav) "Quitar de Favoritas" else "Añadir a Favoritas",
                tint = Color(0xFFFF6B9A),
            ) { vm.toggleFav(track); onDismiss() }
            // This row does not call onDismiss; it only sets the shared pickPlaylist state, which
            // AddToPlaylist sets back to false once a playlist is picked, before calling its
            // onDone.
            MenuItem(playlistAddIcon(), "Añadir a una playlist") { pickPlaylist.value = true }
            // The radio and artist rows need a non-live track; the artist row also needs a
            // non-blank artist, so an artist of only spaces hides it.
            if (!track.isLive) {
                MenuItem(Icons.Rounded.Sensors, "Ir a la radio de la canción") {
                    vm.playRadioTrack(track); onDismiss()
                }
                if (track.artist.isNotBlank()) {
                    MenuItem(Icons.Filled.Person, "Ir al artista") { vm.goToArtist(track); onDismiss() }
                }
            }
            // Solo si hay [onRemove]: quitar la canción de esta playlist.
            if (onRemove != null) {
                // onRemove is a private val, so the null check smart-casts it to non-null inside
                // the click lambda; it runs before onDismiss.
                MenuItem(removeCircleIcon(), "Quitar de esta playlist", Color(0xFFFF6B6B)) {
                    onRemove(); onDismiss()
                }
            }
        }
    }

}
