package com.garnovo.music

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.SearchOff
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnovo.music.ui.EmptyState
import com.garnovo.music.ui.SectionTitle
import com.garnovo.music.ui.Z
import com.garnovo.music.garnovo.GarnovoStatus

class MainActivityAppSectionLambda(
    val state: MutableState<*>,
    val classId: Int,
) {

    @Composable
    operator fun invoke() {
        // Each classId reads state.value as its own type. Id 0 compares it against
        // GarnovoStatus.Connected, and ids 3 and 4 cast it to SearchUi. The wrong type throws
        // ClassCastException.
        when (classId) {
            0 -> {
                    // Mostrar indicador solo si está conectado a Garnovo
                    if (state.value is GarnovoStatus.Connected) {
                        // No Badge is emitted for any status other than Connected, so the slot
                        // stays empty.
                        Badge(containerColor = Z.Green)
                    }
            }
            1 -> {
                    // The title content reuses state with item content id 2, which casts
                    // the value to Boolean. The state passed here must hold a Boolean.
                    SectionTitle("Música sin pérdida", trailing = { MainActivityAppItemContent(state, 2)() })
            }
            2 -> {
                    // Item content id 3 only hands state on to the new-playlist button,
                    // inside a remembered click handler.
                    SectionTitle("Playlists", trailing = { MainActivityAppItemContent(state, 3)() })
            }
            3 -> {
                    // The bar shows only while loading and not empty. Every other combination
                    // takes the spacer branch.
                    if ((state.value as SearchUi).loading && !(state.value as SearchUi).empty) {
                        LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp, 8.dp), color = Z.Gold, trackColor = Z.Line)
                    } else {
                        // A 12 high spacer stands in place of the progress bar.
                        Spacer(Modifier.height(12.dp))
                    }
            }
            4 -> {
                    // error is force-unwrapped, so this id must only be composed while
                    // SearchUi.error is set. A null throws NullPointerException.
                    val error = (state.value as SearchUi).error!!
                    EmptyState(Icons.Rounded.SearchOff, "Algo falló", error)
            }
            else -> {
                    // The click handler is created once, on first composition at this position: it
                    // opens the name dialog held by state.
                    val onClick = remember { { (state as MutableState<Boolean>).value = true } }
                    // Fila clicable: icono + texto para crear una playlist
                    // The same 12 is used for the row's vertical padding and for the gap between
                    // icon and text.
                    val spacing = 12.dp
                    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = spacing), verticalAlignment = Alignment.CenterVertically) {
                    val gold = Z.Gold
                    Icon(Icons.Rounded.Add, null, tint = gold)
                    Spacer(Modifier.width(spacing))
                    Text("Crear playlist nueva", color = gold, fontWeight = FontWeight.SemiBold)
                    }
            }
        }
    }
}
