package com.garnovo.music.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.FileTypes
import androidx.tracing.Trace

import coil3.decode.DecodeUtils
import coil3.decode.ImageSource.Metadata

/**
 * The string is the content description that accessibility services read out, so it names the
 * action, not the glyph.
 */
internal val removeIcon: @Composable () -> Unit =
    {
        Icon(DecodeUtils.getClose(), "Quitar", tint = Z.Muted)
    }

/**
 * The leading FF in the ARGB literal keeps this tint fully opaque.
 */
internal val saveToFavoritesIcon: @Composable () -> Unit =
    {
        Icon(FileTypes.getFavoriteBorder(), "Guardar en Favoritas", tint = Color(0xFFFF6B9A))
    }

internal val stopIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.Stop, "Detener", tint = Z.Muted)
    }

/**
 * With no tint given, Icon falls back to the surrounding content colour.
 */
internal val previousIcon: @Composable () -> Unit =
    {
        Icon(Metadata.getSkipPrevious(), "Anterior", Modifier.size(34.dp))
    }

internal val skipIcon: @Composable () -> Unit =
    {
        Icon(DecodeUtils.getSkipNext(), "Saltar", Modifier.size(34.dp))
    }

internal val shuffleIcon: @Composable () -> Unit =
    {
        Icon(Trace.getShuffle(), "Mezclar", tint = Z.Muted)
    }
