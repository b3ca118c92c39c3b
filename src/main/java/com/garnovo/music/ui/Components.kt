package com.garnovo.music.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Album
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.Radio
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.SubcomposeAsyncImage
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track

/** Título de sección; [trailing] va al final de la fila (una etiqueta o un botón). */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier, trailing: (@Composable () -> Unit)? = null) {
    Row(
        modifier.fillMaxWidth().padding(start = 16.dp, end = 12.dp, top = 22.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            Modifier.weight(1f),
            color = Z.Text,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
        }
    }
}

/**
 * Portada cuadrada con esquinas de [radius]; sin [url], o si la imagen no carga, muestra el icono
 * de reserva. Con [size] sin especificar ocupa el sitio que le dé [modifier].
 */
@Composable
fun Artwork(url: String?, size: Dp, modifier: Modifier = Modifier, radius: Dp = 10.dp, icon: ImageVector? = null) {
    val fallback = ArtworkFallback(size, icon ?: Icons.Rounded.MusicNote)
    val m = (if (size == Dp.Unspecified) modifier.fillMaxSize() else modifier.size(size))
        .clip(RoundedCornerShape(radius))
    if (url.isNullOrBlank()) {
        Box(m) { fallback() }
    } else {
        SubcomposeAsyncImage(
            model = url,
            contentDescription = null,
            modifier = m,
            loading = { ArtworkPlaceholder(fallback, 0)(it) },
            error = { ArtworkPlaceholder(fallback, 1)(it) },
            contentScale = ContentScale.Crop,
        )
    }
}

/** Icono de reserva de cada fuente. */
fun icon(source: Source): ImageVector = when (source) {
    Source.YOUTUBE -> Icons.Rounded.MusicNote
    Source.ARCHIVE -> Icons.Rounded.Album
    Source.JAMENDO -> Icons.Rounded.LibraryMusic
    Source.RADIO -> Icons.Rounded.Radio
    Source.LOCAL -> Icons.Rounded.PhoneAndroid
}

/** Fila de canción: portada, título (dorado si es la que suena), artista con su calidad, y "más". */
@Composable
fun TrackRow(track: Track, active: Boolean, onClick: () -> Unit, onMore: () -> Unit, playing: Boolean = false) {
    Row(
        Modifier.fillMaxWidth()
            .background(if (active) Z.Purple.copy(alpha = 0.12f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Artwork(track.artwork, 52.dp, icon = icon(track.source))
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                track.title,
                color = if (active) Z.Gold else Z.Text,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                val quality = track.quality
                if (quality != null) {
                    QualityTag(quality, track.lossless)
                    Spacer(Modifier.width(6.dp))
                }
                Text(track.artist, color = Z.Muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (active && playing) {
            Icon(Icons.Rounded.GraphicEq, "Sonando", Modifier.size(20.dp), tint = Z.Gold)
        }
        // Contenido compartido: el icono de opciones de ComponentsSingletons.
        IconButton(onClick = onMore, content = ComponentsSingletons.moreIcon)
    }
}

/** Tarjeta de canción de un estante: portada cuadrada de [width] con título y artista debajo. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrackCard(track: Track, onClick: () -> Unit, onLongClick: (() -> Unit)?, width: Dp) {
    Column(
        Modifier.width(width)
            .clip(RoundedCornerShape(14.dp))
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(4.dp)
    ) {
        Artwork(track.artwork, width - 8.dp, icon = icon(track.source))
        Spacer(Modifier.height(6.dp))
        Text(track.title, color = Z.Text, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(track.artist, color = Z.Muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Tarjeta de álbum, playlist o artista (este con la portada redonda). */
@Composable
fun CollectionCard(collection: Collection, onClick: () -> Unit, width: Dp) {
    val artist = collection.kind == CollectionKind.ARTIST
    Column(
        Modifier.width(width)
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(4.dp)
    ) {
        Artwork(
            collection.artwork,
            width - 8.dp,
            radius = if (artist) (width - 8.dp) / 2 else 10.dp,
            icon = if (artist) Icons.Rounded.Person else icon(collection.source),
        )
        Spacer(Modifier.height(6.dp))
        Text(collection.title, color = Z.Text, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text(
            collection.subtitle.ifBlank { collection.kind.label },
            color = Z.Muted,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Botón redondeado pequeño; relleno de [color] cuando está seleccionado. */
@Composable
fun Pill(label: String, selected: Boolean, color: Color = Z.Purple, icon: ImageVector? = null, onClick: () -> Unit) {
    Row(
        Modifier.height(40.dp)
            .clip(CircleShape)
            .background(if (selected) color else Z.Surface2)
            .border(1.dp, if (selected) color else Z.Line, CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(18.dp), tint = Z.Text)
            Spacer(Modifier.width(6.dp))
        }
        Text(label, color = Z.Text, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/** Etiqueta de calidad ("FLAC", "Hi-Res"…); [highlighted] la pinta en dorado. */
@Composable
fun QualityTag(tag: String, highlighted: Boolean) {
    val shape = RoundedCornerShape(4.dp)
    Box(
        (if (highlighted) Modifier.clip(shape).background(Z.gold) else Modifier.border(1.dp, Z.Muted.copy(alpha = 0.6f), shape))
            .padding(horizontal = 5.dp, vertical = 1.dp)
    ) {
        Text(
            tag,
            color = if (highlighted) Z.Bg else Z.Muted,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/** Estado vacío centrado: icono, título, texto opcional y una acción opcional. */
@Composable
fun EmptyState(
    icon: ImageVector,
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    action: (@Composable () -> Unit)? = null,
) {
    Column(
        modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, Modifier.size(48.dp), tint = Z.Muted)
        Spacer(Modifier.height(12.dp))
        Text(title, color = Z.Text, fontWeight = FontWeight.SemiBold, fontSize = 17.sp, textAlign = TextAlign.Center)
        if (subtitle != null) {
            Spacer(Modifier.height(6.dp))
            Text(subtitle, color = Z.Muted, fontSize = 14.sp, textAlign = TextAlign.Center)
        }
        if (action != null) {
            Spacer(Modifier.height(16.dp))
            action()
        }
    }
}

/** Botón principal dorado. */
@Composable
fun GoldButton(label: String, modifier: Modifier = Modifier, icon: ImageVector, onClick: () -> Unit) {
    Row(
        modifier.height(40.dp)
            .clip(CircleShape)
            .background(Z.gold)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = Z.Bg)
        Spacer(Modifier.width(6.dp))
        Text(label, color = Z.Bg, fontWeight = FontWeight.Bold, fontSize = 14.sp)
    }
}

/** Opción de una hoja de acciones. */
@Composable
fun MenuItem(icon: ImageVector, text: String, tint: Color = Z.Text, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = tint)
        Spacer(Modifier.width(16.dp))
        Text(text, color = Z.Text, fontSize = 15.sp)
    }
}
