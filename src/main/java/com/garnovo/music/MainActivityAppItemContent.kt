/*
 * Draws one small Compose element chosen by classId from a shared MutableState: status icons
 * tinted gold or muted, a lossless tag, playlist-dialog controls that write back into the state,
 * and player-control icons built from PlayerUi. Id 0 passes the same state to
 * MainActivityAppSectionLambda for its badge, so both classes must agree on the state's type.
 * Because state.value is read during composition, changing it recomposes the element.
 */
package com.garnovo.music

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bedtime
import androidx.compose.material.icons.rounded.HighQuality
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Repeat
import androidx.compose.material.icons.rounded.RepeatOne
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.ui.LibraryScreenSingletons
import com.garnovo.music.ui.QualityTag
import com.garnovo.music.ui.Z

/**
 * Each classId reads state.value as a fixed type. Ids 1, 2 and all ids from 10 up read
 * Boolean, id 4 reads String, id 6 reads Long?, and ids 7 to 9 read PlayerUi.
 */
class MainActivityAppItemContent(
    val state: MutableState<*>,
    val classId: Int,
) {
    /**
     * The suppression covers the casts of the star-projected state to MutableState<Boolean> and
     * MutableState<String> in the handlers; those casts are not checked at runtime, so a state of
     * another type only fails at a later read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // The GARNOVO tab icon, with the green badge while the bot is connected.
                BadgedBox(badge = { MainActivityAppSectionLambda(state, 0)() }, content = MainActivityComposables.headphonesBadgeIcon)
            }
            1 -> {
                val highQuality: ImageVector = Icons.Rounded.HighQuality
                // Gold when the flag is true and Muted when it is false; a value that is not a
                // Boolean throws ClassCastException.
                val tint = if (state.value as Boolean) Z.Gold else Z.Muted
                Icon(highQuality, "Sonido", Modifier.size(30.dp), tint = tint)
            }
            2 -> {
                if (state.value as Boolean) {
                    QualityTag("Lossless", false)
                }
            }
            3 -> {
                // Shows the name input of the playlist dialog.
                val onClick = remember { { (state as MutableState<Boolean>).value = true } }
                IconButton(onClick, content = LibraryScreenSingletons.newPlaylistIcon)
            }
            4 -> {
                val text = state.value as String
                // The handler writes each edit back into the same state that supplies the text, so
                // the field shows what was typed only after recomposition.
                val onValueChange = remember { { value: String -> (state as MutableState<String>).value = value } }
                OutlinedTextField(text, onValueChange, label = LibraryScreenSingletons.nameLabel, singleLine = true)
            }
            5 -> {
                // Closes the playlist dialog.
                val onClick = remember { { (state as MutableState<Boolean>).value = false } }
                TextButton(onClick, content = LibraryScreenSingletons.saveLabel)
            }
            6 -> {
                // Any non-null Long, zero included, counts as set and gives Gold; only null gives
                // Muted.
                val tint = if ((state.value as Long?) != null) Z.Gold else Z.Muted
                Icon(Icons.Rounded.Bedtime, "Temporizador", tint = tint)
            }
            7 -> {
                Icon(
                    Icons.Rounded.Shuffle,
                    "Aleatorio",
                    tint = if ((state.value as PlayerUi).shuffle) Z.Gold else Z.Muted,
                )
            }
            8 -> {
                // Example: REPEAT_MODE_ONE shows RepeatOne in Gold, REPEAT_MODE_ALL shows Repeat
                // in Gold, and REPEAT_MODE_OFF shows Repeat in Muted.
                Icon(
                    if ((state.value as PlayerUi).repeat == Player.REPEAT_MODE_ONE) Icons.Rounded.RepeatOne
                    else Icons.Rounded.Repeat,
                    "Repetir",
                    tint = if ((state.value as PlayerUi).repeat == Player.REPEAT_MODE_OFF) Z.Muted else Z.Gold,
                )
            }
            9 -> {
                // isPlaying picks both the icon and its description, so while playing the button
                // shows Pause with "Pausar".
                val vector: ImageVector = if ((state.value as PlayerUi).isPlaying) Icons.Rounded.Pause
                                          else Icons.Rounded.PlayArrow
                val description = if ((state.value as PlayerUi).isPlaying) "Pausar" else "Reproducir"
                val tint = Z.Text
                Icon(vector, description, Modifier.size(30.dp), tint = tint)
            }
            else -> {
                // Every id not matched above, negative ids included, lands here and must hold a
                // Boolean.
                Text(if (state.value as Boolean) "Nueva playlist" else "Elige una playlist")
            }
        }
    }
}
