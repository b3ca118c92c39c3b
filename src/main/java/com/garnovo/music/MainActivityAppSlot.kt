/*
 * Renders one of several Compose pieces, picked by an integer slot number, and passes the view
 * model and two loosely typed state holders into the shared UI screens. Each slot casts the
 * holders to the type it expects: a Tab and a list of CollectionPage for the scaffold body, a
 * HomeUi for the home shelves, lists for the grid and the capped shelf, and a nullable Long for
 * the sleep menu. Taps go back through the view model or are written into the holders. The caller
 * must therefore build each instance with holders of matching types, or composition throws
 * ClassCastException.
 */
package com.garnovo.music

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnovo.music.ui.CollectionScreen
import com.garnovo.music.ui.HomeScreen
import com.garnovo.music.ui.LibraryScreen
import com.garnovo.music.ui.QuickGrid
import com.garnovo.music.ui.SearchScreen
import com.garnovo.music.ui.Shelf
import com.garnovo.music.ui.PlayerScreensSleepLabel
import com.garnovo.music.ui.Z
import com.garnovo.music.ui.PlayerScreensSingletons
import com.garnovo.music.ui.GarnovoScreen

/**
 * Composable content slots of the app; [classId] selects which slot this instance renders.
 * The meaning of [tabState] and [pagesState] depends on the slot.
 */
class MainActivityAppSlot(
    val vm: MainViewModel,
    val tabState: MutableState<Any?>,
    val pagesState: MutableState<Any?>,
    val classId: Int
) {
    /**
     * scope is the receiver handed in by the host lambda. It is PaddingValues for slot 0 and
     * RowScope for slot 1, and the other slots ignore it. Any classId outside 0 to 6 falls through
     * to the sleep menu branch.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (classId) {
            // Scaffold content: the selected tab's screen with the top collection page over it
            0 -> {
                val padding = scope as PaddingValues
                Box(Modifier.fillMaxSize()) {
                    // The cast requires tabState to hold a Tab. The when covers all four entries,
                    // so exactly one tab screen is drawn.
                    when (tabState.value as Tab) {
                        Tab.HOME -> HomeScreen(vm, padding)
                        Tab.SEARCH -> SearchScreen(vm, padding)
                        Tab.LIBRARY -> LibraryScreen(vm, padding)
                        Tab.GARNOVO -> GarnovoScreen(vm, padding)
                    }
                    // pagesState works as a stack, and only its last page is drawn. Because that
                    // page is drawn after the tab screen in the same Box, it sits on top. An empty
                    // list shows just the tab screen, while a null value makes the cast throw.
                    val page = pagesState.listValue<CollectionPage>().lastOrNull()
                    if (page != null) {
                        CollectionScreen(vm, page, padding)
                    }
                }
            }
            // Bottom navigation bar items
            1 -> with(scope as RowScope) {
                val colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = Z.Gold,
                    selectedTextColor = Z.Gold,
                    indicatorColor = Z.Purple.copy(alpha = 0.25f),
                    unselectedIconColor = Z.Muted,
                    unselectedTextColor = Z.Muted
                )
                // The click only asks the view model to switch tabs. The highlighted item follows
                // tabState, which this slot never writes.
                val select: (Tab) -> Unit = { vm.selectTab(it) }
                NavigationBarItem(
                    selected = tabState.value as Tab == Tab.HOME,
                    onClick = { select(Tab.HOME) },
                    icon = { Icon(Icons.Filled.Home, contentDescription = null) },
                    label = { Text("Home") },
                    colors = colors
                )
                NavigationBarItem(
                    selected = tabState.value as Tab == Tab.SEARCH,
                    onClick = { select(Tab.SEARCH) },
                    icon = { Icon(Icons.Filled.Search, contentDescription = null) },
                    label = { Text("Search") },
                    colors = colors
                )
                NavigationBarItem(
                    selected = tabState.value as Tab == Tab.LIBRARY,
                    onClick = { select(Tab.LIBRARY) },
                    icon = { Icon(Icons.Filled.List, contentDescription = null) },
                    label = { Text("Library") },
                    colors = colors
                )
                NavigationBarItem(
                    selected = tabState.value as Tab == Tab.GARNOVO,
                    onClick = { select(Tab.GARNOVO) },
                    icon = {
                        BadgedBox(badge = { if (pagesState.value != null) Badge() }) {
                            Icon(Icons.Filled.Star, contentDescription = null)
                        }
                    },
                    label = { Text("Garnovo") },
                    colors = colors
                )
            }
            // Slots 2 to 4 read different lists from the same HomeUi. onOpen overwrites pagesState
            // with the opened item.
            2 -> Shelf((tabState.value as HomeUi).jamendo, vm, onOpen = { pagesState.value = it })
            // This slot and slot 4 pass an explicit 120.dp, which slot 2 leaves at Shelf's
            // default.
            3 -> Shelf((tabState.value as HomeUi).hifiRadios, vm, 120.dp, onOpen = { pagesState.value = it })
            4 -> Shelf((tabState.value as HomeUi).radios, vm, 120.dp, onOpen = { pagesState.value = it })
            // Both holders must hold lists here.
            5 -> QuickGrid(vm, tabState.listValue<Any?>(), pagesState.listValue<Any?>())
            // take(15) shows at most the first 15 entries, or fewer when the list is shorter.
            6 -> Shelf(tabState.listValue<Nothing>().take(15), vm, onOpen = { pagesState.value = it })
            // Sleep timer dropdown menu items
            else -> {
                // Each click writes false into tabState and then starts a timer of that many
                // minutes. For example, the 45 entry calls setSleepTimer(45).
                for (minutes in listOf(15, 30, 45, 60, 90)) {
                    DropdownMenuItem(
                        text = { PlayerScreensSleepLabel(minutes)() },
                        onClick = {
                            tabState.value = false
                            vm.setSleepTimer(minutes)
                        }
                    )
                }
                // Null means no timer is running, so "Quitar temporizador" appears only while one
                // runs. A non-null value that is not a Long throws here.
                if (pagesState.value as Long? != null) {
                    // The order is the reverse of the entries above: the timer is cancelled first,
                    // and then false is written into tabState.
                    DropdownMenuItem(
                        text = PlayerScreensSingletons.cancelSleepLabel,
                        onClick = {
                            vm.cancelSleepTimer()
                            tabState.value = false
                        }
                    )
                }
            }
        }
    }

    /**
     * The element type is not checked, so a wrong element type fails only where an element is
     * used. A null value throws on the cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> MutableState<Any?>.listValue(): List<T> = value as List<T>
}
