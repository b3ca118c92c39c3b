/*
 * Draws one of thirty small, fixed pieces of UI for player, playlist and menu screens, picked by
 * the integer classId given at construction. Each piece is an icon, a short Spanish label or a
 * QualityTag. The class implements Function2, so an instance can stand in wherever a composable
 * lambda of (Composer, Int) is expected. invoke forwards both arguments to the content lambda,
 * which calls Content, which branches on classId. The companion holds one shared instance per id
 * from 0 to 29, and nothing changes after construction.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.LibraryAdd
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Sensors
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * classId is the only input per instance; a value outside 0..29 still draws something, because it
 * falls through to the logout icon in the last else branch.
 */
internal class TrackMenuLambda3(val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * There are thirty shared instances, ids 0 through 29, so callers reference a constant instead
     * of allocating. Declaration order does not matter, since each instance is built only from its
     * own id.
     */
    companion object {
        val instance1 = TrackMenuLambda3(1)
        val instance2 = TrackMenuLambda3(2)
        val instance3 = TrackMenuLambda3(3)
        val instance4 = TrackMenuLambda3(4)
        val instance5 = TrackMenuLambda3(5)
        val instance6 = TrackMenuLambda3(6)
        val instance7 = TrackMenuLambda3(7)
        val instance8 = TrackMenuLambda3(8)
        val instance9 = TrackMenuLambda3(9)
        val instance10 = TrackMenuLambda3(10)
        val instance11 = TrackMenuLambda3(11)
        val instance12 = TrackMenuLambda3(12)
        val instance13 = TrackMenuLambda3(13)
        val instance14 = TrackMenuLambda3(14)
        val instance15 = TrackMenuLambda3(15)
        val instance16 = TrackMenuLambda3(16)
        val instance17 = TrackMenuLambda3(17)
        val instance18 = TrackMenuLambda3(18)
        val instance19 = TrackMenuLambda3(19)
        val instance20 = TrackMenuLambda3(20)
        val instance21 = TrackMenuLambda3(21)
        val instance22 = TrackMenuLambda3(22)
        val instance23 = TrackMenuLambda3(23)
        val instance24 = TrackMenuLambda3(24)
        val instance25 = TrackMenuLambda3(25)
        val instance26 = TrackMenuLambda3(26)
        val instance27 = TrackMenuLambda3(27)
        val instance28 = TrackMenuLambda3(28)
        val instance0 = TrackMenuLambda3(0)
        val instance29 = TrackMenuLambda3(29)
    }

    /**
     * This is declared as a composable lambda so that it has the (Composer, Int) shape invoke
     * casts it to. It captures this, so Content reads this instance's classId.
     */
    private val content: @Composable () -> Unit = { Content() }

    /**
     * composer must be a Composer and changed a Number; anything else, null included, makes a cast
     * throw before anything is drawn. changed is narrowed to Int and passed through as it is.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // A composable lambda is compiled to a function of (Composer, Int)
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
        // Always returns Unit, because the Function2 signature needs a value while the content
        // produces none.
        return Unit
    }

    @Composable
    private fun Content() {
        // Branches are tested top to bottom and the first match wins. So 21 and 22 are taken by
        // the first branch although 16..25 also contains them, and ids 1, 2, 6, 26, 27 and 29
        // reach only the final else.
        when (classId) {

            in 21..22 -> {
                // 21 shows the Sensors icon for the song radio, 22 the Person icon for going to
                // the artist, both tinted Z.Muted.
                if (classId==21) {
                    Icon(
                        Icons.Rounded.Sensors,
                        contentDescription = "Radio de la canción",
                        tint = Z.Muted,
                        modifier = Modifier
                    )
                } else {
                    Icon(
                        Icons.Rounded.Person,
                        contentDescription = "Ir al artista",
                        tint = Z.Muted,
                        modifier = Modifier
                    )
                }
            }
            in 10..11 -> {
                // 10 is the Add icon for a new playlist tinted Z.Gold, 11 an untinted back arrow.
                if (classId==10) {
                    Icon(
                        Icons.Rounded.Add,
                        contentDescription = "Nueva playlist",
                        tint = Z.Gold,
                        modifier = Modifier
                    )
                } else {
                    Icon(
                        Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = "Atrás",
                        modifier = Modifier
                    )
                }
            }
            in 7..9 -> {
                // 7 is a note that the action cannot be undone, 8 a back arrow, and 9 the "Nombre"
                // label, which id 0 also renders.
                if (classId==7) {
                    Text(
                        text = "Esta acción no se puede deshacer."
                    )
                } else {
                    if (classId==8) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Atrás",
                            modifier = Modifier
                        )
                    } else {
                        Text(
                            text = "Nombre"
                        )
                    }
                }
            }
            in 16..25 -> {
                // Only 16 to 20 and 23 to 25 arrive here, since 21 and 22 matched earlier. 16 to
                // 20 are handled in this inner when, and 23 to 25 pass through its empty else to
                // the if chain below.
                when (classId) {
                    // 16 is a 32 dp down arrow labelled "Cerrar", 17 the queue icon, 18 and 19
                    // previous and next at 40 dp, and 20 a Z.Gold text for removing the timer.
                    16 ->{
                        Icon(
                            Icons.Rounded.KeyboardArrowDown,
                            contentDescription = "Cerrar",
                            modifier = Modifier.size(32.0.dp)
                        )
                        // Each return here leaves Content at once. Without it, id 16 would
                        // continue into the chain below, fail the 23, 24 and 25 checks and draw a
                        // Close icon after its own.
                        return
                    }
                    17 -> {
                        Icon(
                            Icons.Rounded.QueueMusic,
                            contentDescription = "Cola",
                            modifier = Modifier
                        )
                        return
                    }
                    18 -> {
                        Icon(
                            Icons.Rounded.SkipPrevious,
                            modifier = Modifier.size(40.0.dp),
                            contentDescription = "Anterior"
                        )
                        return
                    }
                    19 -> {
                        Icon(
                            Icons.Rounded.SkipNext,
                            modifier = Modifier.size(40.0.dp),
                            contentDescription = "Siguiente"
                        )
                        return
                    }
                    20 -> {
                        Text(
                            text = "Quitar temporizador",
                            color = Z.Gold
                        )
                        return
                    }
                    else -> Unit
                }
                // 23 draws a centred up-triangle character in Z.Muted, 24 the search hint text,
                // and 25 a QualityTag with "Hi-Res" and true, the same call id 5 makes.
                if (classId==23) {
                    Text(
                        text = "▲",
                        color = Z.Muted,
                        textAlign = TextAlign.Center
                    )
                } else {
                    if (classId==24) {
                        Text(
                            text = "Canciones, artistas, álbumes o radios"
                        )
                    } else {
                        if (classId==25) {
                            QualityTag("Hi-Res", true)
                        } else {
                            Icon(
                                Icons.Rounded.Close,
                                contentDescription = "Quitar",
                                tint = Z.Muted,
                                modifier = Modifier
                            )
                        }
                    }
                }
            }
            in 12..15 -> {
                // 13 is the only id reaching this else, so it gets the Delete icon. 12 gets Edit,
                // 14 a SkipNext at default size tinted Z.Text unlike the 40 dp one for 19, and 15
                // a Close tinted Z.Muted.
                when (classId) {
                    15 -> {
                        Icon(
                            Icons.Rounded.Close,
                            contentDescription = "Quitar",
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                        return
                    }
                    14 -> {
                        Icon(
                            Icons.Rounded.SkipNext,
                            contentDescription = "Siguiente",
                            tint = Z.Text,
                            modifier = Modifier
                        )
                        return
                    }
                    12 -> {
                        Icon(
                            Icons.Rounded.Edit,
                            contentDescription = "Renombrar",
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                        return
                    }
                    else ->{
                        Icon(
                            Icons.Rounded.Delete,
                            contentDescription = "Borrar",
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                        return
                    }
                }
            }
            in 3..5 -> {
                // 3 and 4 both show an options icon labelled "Opciones". 3 has vertical dots at
                // default size with Z.Muted, and 4 horizontal dots fixed at 18 dp with Z.Text.
                if (classId==3) {
                    Icon(
                        Icons.Rounded.MoreVert,
                        contentDescription = "Opciones",
                        modifier = Modifier,
                        tint = Z.Muted
                    )
                } else {
                    if (classId==4) {
                        Icon(
                            Icons.Rounded.MoreHoriz,
                            contentDescription = "Opciones",
                            modifier = Modifier.size(18.0.dp),
                            tint = Z.Text
                        )
                    } else {
                        // Only id 5 reaches here, rendering the same Hi-Res tag as id 25.
                        QualityTag("Hi-Res", true)
                    }
                }
            }
            // 0 shares the "Nombre" label with 9. 28 is an untinted Close icon described as
            // "Borrar", rather than the "Quitar" used by 15 and 26.
            0, 28 -> {
                if (classId==0) {
                    Text(
                        text = "Nombre"
                    )
                } else {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = "Borrar",
                        modifier = Modifier
                    )
                }
            }
            else -> {
                // Everything not matched above lands here. 1, 2, 6, 26 and 27 have their own
                // cases, and all remaining ids take the else, including 29 and any out-of-range
                // value.
                when (classId) {
                    1 -> {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Atrás",
                            modifier = Modifier
                        )
                    }
                    // 2 is the library-add icon, tinted Z.Gold like the new-playlist icon of id
                    // 10.
                    2 -> {
                        Icon(
                            Icons.Rounded.LibraryAdd,
                            contentDescription = "Guardar en mi biblioteca",
                            tint = Z.Gold,
                            modifier = Modifier
                        )
                    }
                    // 6 is the only id that passes false to QualityTag, with the label "FLAC ·
                    // 320".
                    6 -> {
                        QualityTag("FLAC · 320", false)
                    }
                    26 -> {
                        Icon(
                            Icons.Rounded.Close,
                            contentDescription = "Quitar",
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                    }
                    // The search icon has a null contentDescription, so accessibility services
                    // announce no label for it.
                    27 -> {
                        Icon(
                            Icons.Rounded.Search,
                            contentDescription = null,
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                    }
                    else -> {
                        // With a classId of 29, or for example -1 or 30, this logout icon is what
                        // gets drawn.
                        Icon(
                            Icons.AutoMirrored.Rounded.Logout,
                            contentDescription = "Cerrar sesión",
                            tint = Z.Muted,
                            modifier = Modifier
                        )
                    }
                }
            }
        }
    }
}
