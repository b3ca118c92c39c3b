package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.garnovo.music.HomeUi
import com.garnovo.music.`MainActivityKt$App$7$1$1$1$2$5$1`
import com.garnovo.music.`MainActivityKt$App$7$1$3`
import com.garnovo.music.`MainActivityKt$App$7$1$6`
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
) : Function1<LazyListIntervalContent, Unit> {
    /**
     * Item order here is the screen order from top to bottom. Each section header is added only
     * together with its content, so an empty section shows no title. The .value reads happen while
     * the item list is built, so a change in these states rebuilds the list.
     */
    override fun invoke(LazyColumn: LazyListIntervalContent) {
        LazyListIntervalContent.`item$default`(
            LazyColumn,
            ComposableLambdaImpl(
                498446005,
                HomeGreetingItem(
                    this.greeting,
                    this.model,
                    this.sound,
                    this.hq
                ),
                true
            )
        )

        // The quick grid shows when either favourites or recents has entries, and it receives both
        // lists.
        if (!this.recents.value.isEmpty() || !this.favs.value.isEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    1947021306,
                    `MainActivityKt$App$7$1$3`(this.model, this.favs, this.recents, 5),
                    true
                )
            )
        }

        // Always present, even before any data has loaded.
        LazyListIntervalContent.`item$default`(
            LazyColumn,
            ComposableLambdaImpl(
                778503838,
                HomeItem(
                    this.model,
                    0
                ),
                true
            )
        )

        // The header and the mixes shelf are added together, and only when there are mixes.
        if (this.list.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_1
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    2022378764,
                    MixesItem(this.list, this.model),
                    true
                )
            )
        }

        // Shown only when recents is non-empty; this shelf also receives the menu state.
        if (!this.recents.value.isEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_2
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    -561937685,
                    `MainActivityKt$App$7$1$3`(
                        this.model,
                        this.recents,
                        this.menu,
                        6
                    ),
                    true
                )
            )
        }

        // The loading placeholder shows only while popular is empty, so a reload that already has
        // results keeps showing them instead.
        if (this.home.value.loading && this.home.value.popular.isEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_3
            )
        }

        // Copied to a local so the null check and the item use the same value.
        val error = this.home.value.error
        // The error item is added whenever an error is set, even alongside popular tracks.
        if (error != null) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    -1672917035,
                    `GarnovoScreenKt$GarnovoScreen$2$1$5`(error, 1),
                    true
                )
            )
        }

        if (this.home.value.popular.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_4
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    -1435603287,
                    `MainActivityKt$App$7$1$6`(
                        this.model,
                        this.home,
                        2
                    ),
                    true
                )
            )
        }

        // This header and the GenreGrid below it are added on every build.
        LazyListIntervalContent.`item$default`(
            LazyColumn,
            `ComposableSingletons$HomeScreenKt`.lambda_5
        )
        LazyListIntervalContent.`item$default`(
            LazyColumn,
            ComposableLambdaImpl(
                -95161764,
                HomeItem(
                    this.model,
                    1
                ),
                true
            )
        )

        // Unlike the other sections, this header item is built from hq rather than from a fixed
        // header.
        if (this.home.value.jamendo.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    -457367009,
                    `MainActivityKt$App$7$1$1$1$2$5$1`(this.hq, 1),
                    true
                )
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    275047560,
                    `MainActivityKt$App$7$1$3`(
                        this.model,
                        this.home,
                        this.menu,
                        2
                    ),
                    true
                )
            )
        }

        if (this.home.value.hiRes.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_7
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    1985698407,
                    `MainActivityKt$App$7$1$6`(
                        this.model,
                        this.home,
                        1
                    ),
                    true
                )
            )
        }

        if (this.home.value.hifiRadios.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_9
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    -598618042,
                    `MainActivityKt$App$7$1$3`(
                        this.model,
                        this.home,
                        this.menu,
                        3
                    ),
                    true
                )
            )
        }
        if (this.home.value.radios.isNotEmpty()) {
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                `ComposableSingletons$HomeScreenKt`.lambda_10
            )
            LazyListIntervalContent.`item$default`(
                LazyColumn,
                ComposableLambdaImpl(
                    1112032805,
                    `MainActivityKt$App$7$1$3`(
                        this.model,
                        this.home,
                        this.menu,
                        4
                    ),
                    true
                )
            )
        }

        // A trailing item ends the list whatever sections were shown.
        LazyListIntervalContent.`item$default`(
            LazyColumn,
            `ComposableSingletons$HomeScreenKt`.lambda_11
        )
    }
}
