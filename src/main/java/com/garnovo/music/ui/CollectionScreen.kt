/*
 * Draws the header at the top of a collection page and the fixed button contents it uses.
 * CollectionHeader stacks, top to bottom, a back button, the artwork, the title, the subtitle, an
 * optional count and length line, play and shuffle buttons when their callbacks are given, and a
 * save button for every kind except artists. The length text comes from totalLength, which rounds
 * milliseconds to whole minutes. CollectionSingleton draws one of four fixed contents picked by an
 * id. Nothing here holds state; every tap goes back through the callbacks.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Album
import androidx.compose.material.icons.rounded.LibraryAddCheck
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind

/**
 * Cabecera de una página de grupo: atrás, carátula, título, subtítulo, número de canciones y
 * duración total; "Reproducir" y "Aleatorio" cuando hay [onPlay]/[onShuffle] (los artistas no
 * tienen) y el botón de guardar en la biblioteca (salvo en artistas).
 */
@Composable
fun CollectionHeader(
    collection: Collection,
    trackCount: Int,
    totalMillis: Long,
    saved: Boolean,
    loading: Boolean,
    onPlay: (() -> Unit)?,
    onShuffle: (() -> Unit)?,
    onSave: () -> Unit,
    onBack: () -> Unit,
) {
    // The artist flag chooses round artwork with a person icon and hides the save button. The play
    // and shuffle buttons depend only on whether their callbacks are null, and CollectionScreen
    // passes null for artists.
    val artist = collection.kind == CollectionKind.ARTIST
    Column(Modifier.fillMaxWidth().background(Z.heroGlow).statusBarsPadding().padding(bottom = 8.dp)) {
        IconButton(onBack, Modifier.padding(start = 4.dp, top = 4.dp), content = CollectionScreenSingletons.backIcon)
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 90dp radius on 180dp artwork makes a full circle for artists. Every other kind
            // gets 16dp corners and the album icon.
            Artwork(
                collection.artwork,
                180.dp,
                radius = if (artist) 90.dp else 16.dp,
                icon = if (artist) Icons.Rounded.Person else Icons.Rounded.Album,
            )
            Spacer(Modifier.height(14.dp))
            Text(
                collection.title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle falls back to the kind's label, so this line is never empty as long
            // as that label has text.
            Text(
                collection.subtitle.ifBlank { collection.kind.label },
                color = Z.Muted,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The line is hidden while loading or when there are no tracks, so it never reads "0
            // canciones". A count of 1 takes the singular word.
            if (!loading && trackCount > 0) {
                Text(
                    "$trackCount ${if (trackCount == 1) "canción" else "canciones"} · ${totalLength(totalMillis)}",
                    color = Z.Muted,
                    fontSize = 13.sp,
                )
            }
            // When both callbacks are null, the spacer and the row are skipped, so no gap is left
            // behind.
            if (onPlay != null || onShuffle != null) {
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    onPlay?.let {
                        // Both buttons are disabled at zero tracks, so neither callback can fire
                        // with an empty list.
                        Button(
                            it,
                            enabled = trackCount > 0,
                            colors = ButtonDefaults.buttonColors(containerColor = Z.Gold, contentColor = Z.Bg),
                            content = CollectionScreenSingletons.playLabel,
                        )
                    }
                    onShuffle?.let {
                        OutlinedButton(
                            it,
                            enabled = trackCount > 0,
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Z.Text),
                            content = CollectionScreenSingletons.shuffleLabel,
                        )
                    }
                }
            }
            if (!artist) {
                TextButton(onSave, Modifier.padding(top = 6.dp)) {
                    // The saved state shows only the gold check label. The unsaved state builds
                    // its icon and text separately, with an 8dp gap between them.
                    if (saved) {
                        CollectionScreenSingletons.savedLabel()
                    } else {
                        CollectionScreenSingletons.saveIcon()
                        Spacer(Modifier.width(8.dp))
                        CollectionScreenSingletons.saveLabel()
                    }
                }
            }
        }
    }
}

/** 420000 ms da "7 min"; a partir de una hora, "1 h 5 min". */
private fun totalLength(ms: Long): String {
    // Adding half a minute before the integer division rounds to the nearest minute, with halves
    // rounding up. For example, 89999 ms gives 1, 90000 gives 2, and 0 gives "0 min".
    val minutes = (ms + 30_000L) / 60_000L
    // The switch happens at 60 minutes. For example, 3600000 ms gives "1 h 0 min" and 3900000
    // gives "1 h 5 min".
    return if (minutes >= 60) "${minutes / 60} h ${minutes % 60} min" else "$minutes min"
}

/**
 * Piezas fijas de la página de grupo (HomeScreenLambda1 1 a 4; en CollectionScreenSingletons,
 * playLabel, shuffleLabel, savedLabel y saveLabel): 1 "Reproducir", 2 "Aleatorio", 3 guardado en la
 * biblioteca, 4 "Guardar en mi biblioteca".
 */
@Composable
internal fun CollectionSingleton(id: Int) {
    // Any id other than 1, 2 or 3, including 0 and negative numbers, falls through to the plain
    // save text.
    when (id) {
        1 -> {
            Icon(Icons.Rounded.PlayArrow, null, Modifier.size(20.dp))
            Spacer(Modifier.width(6.dp))
            Text("Reproducir", fontWeight = FontWeight.SemiBold)
        }
        2 -> {
            Icon(Icons.Rounded.Shuffle, null, Modifier.size(20.dp))
            Spacer(Modifier.width(6.dp))
            Text("Aleatorio", fontWeight = FontWeight.SemiBold)
        }
        // Only this entry is tinted gold on both its icon and its text. Entries 1 and 2 use the
        // surrounding button's content color.
        3 -> {
            Icon(Icons.Rounded.LibraryAddCheck, null, tint = Z.Gold)
            Spacer(Modifier.width(8.dp))
            Text("Guardado en tu biblioteca", color = Z.Gold)
        }
        else -> Text("Guardar en mi biblioteca", color = Z.Gold)
    }
}
