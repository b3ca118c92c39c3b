/*
 * Builds the home feed as a fixed sequence of lazy items. The greeting header, the kind 0 HomeItem
 * card, the genre title and grid, and a bottom spacer are always added. The quick grid, mixes,
 * recents, loading, error, popular, jamendo, hi-res, hi-fi radio and radio sections are added only
 * when their data calls for it. Section titles and fixed rows come from HomeScreenSingletons, and
 * the shelves are built by MainActivityAppSlot or MainActivityAppItem with a trailing integer
 * argument. Every item is added without a key, so a section appearing or disappearing moves all
 * later items to new positions.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnovo.music.HomeUi
import com.garnovo.music.MainActivityAppItem
import com.garnovo.music.MainActivityAppSectionLambda
import com.garnovo.music.MainActivityAppSlot
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track

// =====================  HOME  =====================

class HomeScreenLazyColumnContent(
    val list: List<Track>,
    val greeting: String,
    val model: MainViewModel,
    val sound: MutableState<Boolean>,
    val hq: MutableState<Boolean>,
    val recents: MutableState<List<Track>>,
    val favs: MutableState<List<Track>>,
    val menu: MutableState<Track?>,
    val home: MutableState<HomeUi>
) : (LazyListScope) -> Unit {
    /**
     * The casts widen MutableState<List<Track>>, MutableState<Track?> and MutableState<HomeUi> to
     * MutableState<Any?>; generics are erased, so the same state objects are passed and nothing is
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        val header =
                HomeGreetingItem(
                    this.greeting,
                    this.model,
                    this.sound,
                    this.hq
                )
        scope.item { header() }

        // The quick grid shows when either recents or favs has entries, and it receives both
        // states.
        if (!this.recents.value.isEmpty() || !this.favs.value.isEmpty()) {
            val quickGrid =
                    MainActivityAppSlot(this.model, this.favs as MutableState<Any?>, this.recents as MutableState<Any?>, 5)
            scope.item { quickGrid(Unit) }
        }

        val garnovoCard =
                HomeItem(
                    this.model,
                    0
                )
        scope.item { garnovoCard() }

        // list holds the mixes; the model-first MixesItem constructor gives the play and shuffle
        // buttons and the list-first one gives the card shelf, so swapping the argument order
        // swaps the widget.
        if (this.list.isNotEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.mixTitle
            )
            val mixButtons = MixesItem(this.model, this.list)
            scope.item { mixButtons() }
            val mixes =
                    MixesItem(this.list, this.model)
            scope.item { mixes() }
        }

        if (!this.recents.value.isEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.recentTitle
            )
            val recentShelf =
                    MainActivityAppSlot(
                        this.model,
                        this.recents as MutableState<Any?>,
                        this.menu as MutableState<Any?>,
                        6
                    )
            scope.item { recentShelf(Unit) }
        }

        // The loading row shows only on a first load; if popular tracks are already present, a
        // reload keeps them on screen without it.
        if (this.home.value.loading && this.home.value.popular.isEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.loadingItem
            )
        }

        // Copied to a local so it smart-casts to String; the error row is added alongside the
        // other sections, not in place of them.
        val error = this.home.value.error
        if (error != null) {
            scope.item {
                Text(error, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), color = Z.Muted)
            }
        }

        if (this.home.value.popular.isNotEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.popularTitle
            )
            val popularShelf =
                    MainActivityAppItem(
                        this.model,
                        this.home,
                        2
                    )
            scope.item { popularShelf() }
        }

        // Genres are shown whatever the home data holds, even when loading failed.
        scope.item(
            content =
            HomeScreenSingletons.genresTitle
        )
        val genreGrid =
                HomeItem(
                    this.model,
                    1
                )
        scope.item { genreGrid() }

        // Each of the following shelves is added only when its list in home is non-empty, and its
        // title row is added with it.
        if (this.home.value.jamendo.isNotEmpty()) {
            val jamendoTitle =
                    MainActivityAppSectionLambda(this.hq, 1)
            scope.item { jamendoTitle() }
            val jamendoShelf =
                    MainActivityAppSlot(
                        this.model,
                        this.home as MutableState<Any?>,
                        this.menu as MutableState<Any?>,
                        2
                    )
            scope.item { jamendoShelf(Unit) }
        }

        if (this.home.value.hiRes.isNotEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.hiResTitle
            )
            val hiResShelf =
                    MainActivityAppItem(
                        this.model,
                        this.home,
                        1
                    )
            scope.item { hiResShelf() }
        }

        if (this.home.value.hifiRadios.isNotEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.hifiTitle
            )
            val hifiShelf =
                    MainActivityAppSlot(
                        this.model,
                        this.home as MutableState<Any?>,
                        this.menu as MutableState<Any?>,
                        3
                    )
            scope.item { hifiShelf(Unit) }
        }
        if (this.home.value.radios.isNotEmpty()) {
            scope.item(
                content =
                HomeScreenSingletons.radiosTitle
            )
            val radioShelf =
                    MainActivityAppSlot(
                        this.model,
                        this.home as MutableState<Any?>,
                        this.menu as MutableState<Any?>,
                        4
                    )
            scope.item { radioShelf(Unit) }
        }

        // Always the last item, after any optional sections.
        scope.item(
            content =
            HomeScreenSingletons.bottomSpacer
        )
    }
}
