package com.garnovo.music.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.VoiceOverOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import okio.Okio

/**
 * Held as a top-level val so every caller reuses one lambda instance. The LazyItemScope receiver
 * lets it be passed straight in as lazy-list item content.
 */
internal val trackMenuItemSpacer: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(Modifier.height(24.dp))
    }

internal val trackMenuItemNoVoice: @Composable LazyItemScope.() -> Unit =
    {
        Okio.EmptyState(
            Icons.Rounded.VoiceOverOff,
            "No estás en un canal de voz",
            "Entra a un canal de voz en un servidor donde esté GARNOVO. " +
                "La app lo detecta sola y aparecerán aquí los controles.",
        )
    }

internal val trackMenuItemPlaylistsTitle: @Composable LazyItemScope.() -> Unit =
    {
        Okio.SectionTitle("Tus playlists de GARNOVO")
    }

/**
 * Padding of 56.dp on every side keeps this row at least 112.dp tall plus the indicator, centred
 * across the full width.
 */
internal val trackMenuItemProgress: @Composable LazyItemScope.() -> Unit =
    {
        Box(Modifier.fillMaxWidth().padding(56.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Z.Gold)
        }
    }

internal val trackMenuItemArtistas: @Composable LazyItemScope.() -> Unit =
    {
        Okio.SectionTitle("Artistas")
    }

/**
 * The RowScope receiver fits button content slots such as TextButton.
 */
internal val trackMenuCreateLabel: @Composable RowScope.() -> Unit =
    {
        Text("Crear")
    }

internal val trackMenuCancelLabel: @Composable RowScope.() -> Unit =
    {
        Text("Cancelar")
    }
