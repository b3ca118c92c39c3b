/*
 * Holds reusable composable lambdas for list items and button labels, and TrackMenu, a modal
 * bottom sheet whose content comes from TrackMenuSheet. A single Boolean state, pickPlaylist, ties
 * the menu to its playlist picker. The sheet receives this flag, the picker is drawn while it is
 * true, dismissing the picker sets it false, and AddToPlaylist gets it together with the menu's
 * onDismiss.
 */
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

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.garnovo.music.MainViewModel
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.model.Track

/**
 * Used as the final item of the GARNOVO list, whatever the status, so the list ends with padding.
 */
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit =
    {
        Spacer(Modifier.height(24.dp))
    }

/**
 * Shown when the status is NotInVoice. The text says the app detects the voice channel by itself,
 * so the controls appear once the status changes.
 */
internal val noVoiceChannelItem: @Composable LazyItemScope.() -> Unit =
    {
        EmptyState(
            Icons.Rounded.VoiceOverOff,
            "No estás en un canal de voz",
            "Entra a un canal de voz en un servidor donde esté GARNOVO. " +
                "La app lo detecta sola y aparecerán aquí los controles.",
        )
    }

internal val garnovoPlaylistsTitleItem: @Composable LazyItemScope.() -> Unit =
    {
        SectionTitle("Tus playlists de GARNOVO")
    }

/**
 * A centred spinner with 56 dp of padding on every side, used while the status is Loading.
 */
internal val progressItem: @Composable LazyItemScope.() -> Unit =
    {
        Box(Modifier.fillMaxWidth().padding(56.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Z.Gold)
        }
    }

internal val artistsTitleItem: @Composable LazyItemScope.() -> Unit =
    {
        SectionTitle("Artistas")
    }

/**
 * Row-scoped label lambdas for buttons; like the item lambdas, they are single shared instances.
 */
internal val createLabel: @Composable RowScope.() -> Unit =
    {
        Text("Crear")
    }

internal val cancelLabel: @Composable RowScope.() -> Unit =
    {
        Text("Cancelar")
    }

/**
 * El menú de una canción: una hoja inferior con [TrackMenuSheet]; su "Añadir a una playlist" abre
 * encima el selector de playlists, que añade la canción con [AddToPlaylist] y cierra el menú.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackMenu(track: Track, model: MainViewModel, onRemove: (() -> Unit)? = null, onDismiss: () -> Unit) {
    // The flag is remembered per menu, so each newly opened menu starts without the picker. It is
    // passed into TrackMenuSheet, which can switch it on.
    val pickPlaylist = remember { mutableStateOf(false) }
    // The favourite mark is computed by matching track keys, so a copy of the same song with an
    // equal key also counts as a favourite.
    val favorites by model.library.favorites.collectAsState()
    val garnovo by model.garnovo.collectAsState()
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Z.Surface, contentColor = Z.Text) {
        // With a session the GARNOVO items show even outside a voice channel, so tapping them
        // explains that one is needed.
        val sheet = TrackMenuSheet(
            garnovoOn = garnovo !is GarnovoStatus.LoggedOut,
            track = track,
            vm = model,
            onDismiss = onDismiss,
            isFav = favorites.any { it.key == track.key },
            onRemove = onRemove,
            pickPlaylist = pickPlaylist,
        )
        // The value built by TrackMenuSheet is called here, inside the bottom sheet's content, so
        // its items are drawn within the sheet.
        with(sheet) { invoke() }
    }
    // The picker is composed outside the ModalBottomSheet lambda, so it shows alongside the menu
    // while the flag is true and goes away as soon as it turns false.
    if (pickPlaylist.value) {
        // The picker content is built and then called at once. Its onPick comes from AddToPlaylist
        // with the track, the menu's onDismiss and the flag, while its own dismissal only clears
        // the flag and leaves the menu open.
        PlaylistPickerContent(
            model = model,
            onPick = AddToPlaylist(model, track, onDismiss, pickPlaylist),
            onDismiss = { pickPlaylist.value = false },
        )()
    }
}
