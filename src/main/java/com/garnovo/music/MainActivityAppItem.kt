/*
 * Draws one piece of the main screen's Compose content, chosen at composition time by an integer
 * tag. invoke branches on classId and passes the shared view model to every branch. Home and
 * search results go to CollectionShelf. Radios and remote playlists are drawn in horizontal
 * LazyRows. Case 0 shows FullPlayer with a callback that clears a Boolean state. Case 8 draws a
 * header with a logout button. Because state.value is read during composition, a change to it
 * recomposes the chosen branch.
 */
package com.garnovo.music

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.garnovo.RemotePlaylist
import com.garnovo.music.ui.CollectionShelf
import com.garnovo.music.ui.FullPlayer
import com.garnovo.music.ui.SearchItemContent
import com.garnovo.music.ui.TrackCard
import com.garnovo.music.ui.TrackPlayAction
import com.garnovo.music.ui.Z
import com.garnovo.music.ui.TrackMenuLambda3
import kotlinx.coroutines.launch

/**
 * Contenidos componibles de la pantalla principal; [classId] elige cuál se ejecuta.
 */
class MainActivityAppItem {
    /**
     * Values 0 to 8 select their own branch; any other value falls to the else branch, which reads
     * state as a list of RemotePlaylist.
     */
    @JvmField val classId: Int
    /**
     * What this state holds depends on classId. Cases 1 and 2 cast its value to HomeUi, 3 to 5 and
     * 7 cast it to SearchUi, and 8 compares it with GarnovoStatus$LoggedOut. Cases 0 and 6 and the
     * else branch pass the state itself. A value of the wrong type throws ClassCastException.
     */
    @JvmField val state: MutableState<*>
    @JvmField val vm: MainViewModel

    constructor(state: MutableState<*>, vm: MainViewModel, classId: Int) {
        this.classId = classId
        this.state = state
        this.vm = vm
    }

    /**
     * Stores the same three fields as the other constructor; only the order of the parameters
     * differs.
     */
    constructor(vm: MainViewModel, state: MutableState<*>, classId: Int) {
        this.classId = classId
        this.vm = vm
        this.state = state
    }

    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> {
                // remember keeps one lambda instance across recompositions, so FullPlayer gets a
                // stable onDismiss; calling it sets the Boolean state to false.
                val onDismiss = remember { { (state as MutableState<Boolean>).value = false } }
                FullPlayer(vm, onDismiss)
            }
            1 -> {
                    // Home shelves pass focusText = false, while the search shelves below use
                    // CollectionShelf's default for that parameter.
                    CollectionShelf((state.value as HomeUi).hiRes, vm, focusText = false)
            }
            2 -> {
                    CollectionShelf((state.value as HomeUi).popular, vm, focusText = false)
            }
            3 -> {
                    CollectionShelf((state.value as SearchUi).albums, vm)
            }
            4 -> {
                    CollectionShelf((state.value as SearchUi).hiRes, vm)
            }
            5 -> {
                    CollectionShelf((state.value as SearchUi).playlists, vm)
            }
            6 -> {
                    // Search radios, as cards that play the radios from the tapped one.
                    val radios = (state.value as SearchUi).radios
                    LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Each key must be unique within radios, as LazyRow requires; the keys
                        // keep each card's identity when the list changes.
                        items(radios.size, key = { radios[it].key }) { i ->
                            TrackCard(radios[i], TrackPlayAction(state, vm, i), null, 120.dp)
                        }
                    }
            }
            7 -> {
                    // Artists get 120.dp as the third argument, the same value the radio cards
                    // receive.
                    CollectionShelf((state.value as SearchUi).artists, vm, 120.dp)
            }
            8 -> {
                    Row(Modifier.statusBarsPadding().padding(16.dp, 18.dp, 8.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                    Text("GARNOVO en Discord", style = MaterialTheme.typography.headlineMedium)
                    if (state.value !is GarnovoStatus.LoggedOut) {
                        // The stored user name is read from prefs on each recomposition; if the
                        // key is missing, the text shows "tú".
                        val user = vm.prefs.getString("user", null)
                        Text("Conectado como " + (user ?: "tú"), color = Z.Muted, fontSize = 13.sp)
                    }
                    }
                    if (state.value !is GarnovoStatus.LoggedOut) {
                        val scope = rememberCoroutineScope()
                        // The scope follows this composition, so a running logout is cancelled if
                        // the header leaves it. The trailing Unit makes the lambda return Unit
                        // rather than the Job, matching onClick's type.
                        val onClick = remember(vm) { { scope.launch { vm.logout() }; Unit } }
                        IconButton(onClick, content = TrackMenuLambda3.instance29 as @Composable () -> Unit)
                    }
                    }
            }
            else -> {
                    // The cast to a generic list is unchecked; a wrong element type fails only
                    // where an element is used.
                    val playlists = state.value as List<RemotePlaylist>
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Playlist names serve as keys, so two playlists with the same name break
                        // the LazyRow.
                        items(playlists.size, key = { playlists[it].name }) { i -> SearchItemContent(1, vm, playlists)(i) }
                    }
            }
        }
    }
}
