package com.garnovo.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.ui.MiniPlayer
import com.garnovo.music.ui.SearchScreenAction
import com.garnovo.music.ui.Z

/**
 * The gradient is transparent at the top edge, reaches Z.Bg at 35% of the height and stays solid
 * below.
 */
@Composable
internal fun AppBottomBar(
    vm: MainViewModel,
    fullPlayerDelegate: MutableState<Boolean>,
    tabDelegate: MutableState<Tab>,
    garnovoDelegate: MutableState<GarnovoStatus>,
) {
    // Bottom area: fades from transparent into the background colour
    Column(
        modifier = Modifier.background(
            Brush.verticalGradient(
                0f to Color.Transparent,
                0.35f to Z.Bg,
            )
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // mini player sits above the navigation bar
        MiniPlayer(
            vm = vm,
            onExpand = { fullPlayerDelegate.value = true },
        )
        NavigationBar(
            containerColor = Z.Surface,
        ) {
            TabContent(
                vm = vm,
                tabState = tabDelegate,
                garnovoDelegate = garnovoDelegate,
            )
        }
    }
}

// Confirm button, only shown while the text input is visible
@Composable
internal fun ConfirmButton(
    vm: MainViewModel,
    onConfirm: (String) -> Unit,
    visibleState: MutableState<Boolean>,
    textState: MutableState<String>,
) {
    if (visibleState.value) {
        // The text is read at click time. The playlist is created before onConfirm runs, which
        // gets its clean name; a name that is empty or taken only gets the toast.
        TextButton(
            onClick = SearchScreenAction(onConfirm, textState, vm, 3),
        ) {
            Text("Crear", color = Z.Gold)
        }
    }
}

// Either a single-line text input or the list of entries to pick from
@Composable
internal fun <T> NameInputOrList(
    entriesState: MutableState<List<T>>,
    onSelect: (T) -> Unit,
    inputVisibleState: MutableState<Boolean>,
    textState: MutableState<String>,
) {
    // The input replaces the list instead of sitting above it.
    if (inputVisibleState.value) {
        OutlinedTextField(
            value = textState.value,
            onValueChange = { textState.value = it },
            placeholder = { Text("Nombre") },
            singleLine = true,
        )
    } else {
        LazyColumn {
            // Items carry no key, so rows are tracked by position; reordering the list reuses row
            // state by index.
            items(entriesState.value) { entry ->
                TextButton(onClick = { onSelect(entry) }) {
                    // The label comes from toString(), so T needs a readable toString().
                    Text(entry.toString())
                }
            }
        }
    }
}
