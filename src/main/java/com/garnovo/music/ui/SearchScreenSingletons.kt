/*
 * Provides the search screen's fixed composable pieces, each created once when the object
 * initializes and then shared across compositions. The placeholder, icon and tag pieces hold
 * existing shared instances directly. List section titles, hints and status blocks are wrapped in
 * LazyItemScope receiver lambdas, and the clear label in a RowScope one, so each fits its slot
 * type. Every wrapper except the artists title just invokes a shared instance.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SearchScreenSingletons {

    @JvmField
    val searchPlaceholder: @Composable () -> Unit = TrackMenuLambda3.instance24 as @Composable () -> Unit

    @JvmField
    val searchIcon: @Composable () -> Unit = TrackMenuLambda3.instance27 as @Composable () -> Unit

    @JvmField
    val clearIcon: @Composable () -> Unit = TrackMenuLambda3.instance28 as @Composable () -> Unit

    /**
     * The LazyItemScope receiver goes unused here and in the wrappers below.
     */
    @JvmField
    val targetBadge: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE25 as @Composable () -> Unit)() }

    @JvmField
    val loadingBlock: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE26 as @Composable () -> Unit)() }

    @JvmField
    val searchHint: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE27 as @Composable () -> Unit)() }

    @JvmField
    val clearLabel: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE28 as @Composable () -> Unit)() }

    @JvmField
    val noResults: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE29 as @Composable () -> Unit)() }

    /**
     * Unlike the other wrappers, this one builds its title inline, passing the text and a newly
     * built 12.dp top padding modifier to SectionTitle on every invocation.
     */
    @JvmField
    val artistsTitle: @Composable LazyItemScope.() -> Unit = { SectionTitle("Artistas", Modifier.padding(top = 12.dp)) }

    @JvmField
    val songsTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE20 as @Composable () -> Unit)() }

    @JvmField
    val albumsTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE21 as @Composable () -> Unit)() }

    @JvmField
    val hiResTag: @Composable () -> Unit = TrackMenuLambda3.instance25 as @Composable () -> Unit

    @JvmField
    val hiResTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE22 as @Composable () -> Unit)() }

    @JvmField
    val playlistsTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE23 as @Composable () -> Unit)() }

    @JvmField
    val radiosTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE24 as @Composable () -> Unit)() }

    /**
     * Like the other plain fields, read directly and never reassigned.
     */
    @JvmField
    val removeIcon: @Composable () -> Unit = TrackMenuLambda3.instance26 as @Composable () -> Unit
}
