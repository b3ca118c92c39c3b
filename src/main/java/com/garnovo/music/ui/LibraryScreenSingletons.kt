/*
 * Groups the library and playlist screens' fixed composable pieces as shared lambdas, each built
 * once at object initialization. Titles, labels, empty-state texts and icons reuse existing shared
 * instances directly, with no wrapper. Only the save label is wrapped, in a RowScope receiver
 * lambda, so it fits a row-shaped content slot; that wrapper ignores the receiver.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LibraryScreenSingletons {

    @JvmField
    val libraryTitle: @Composable () -> Unit = HomeScreenLambda1.INSTANCE13 as @Composable () -> Unit

    @JvmField
    val newPlaylistIcon: @Composable () -> Unit = TrackMenuLambda3.instance10 as @Composable () -> Unit

    @JvmField
    val noRecents: @Composable () -> Unit = HomeScreenLambda1.INSTANCE16 as @Composable () -> Unit

    @JvmField
    val playlistBackIcon: @Composable () -> Unit = TrackMenuLambda3.instance11 as @Composable () -> Unit

    @JvmField
    val renameIcon: @Composable () -> Unit = TrackMenuLambda3.instance12 as @Composable () -> Unit

    @JvmField
    val deleteIcon: @Composable () -> Unit = TrackMenuLambda3.instance13 as @Composable () -> Unit

    @JvmField
    val deleteLabel: @Composable () -> Unit = HomeScreenLambda1.INSTANCE17 as @Composable () -> Unit

    @JvmField
    val renameTitle: @Composable () -> Unit = HomeScreenLambda1.INSTANCE18 as @Composable () -> Unit

    /**
     * Each call of this wrapper invokes the same shared content, and the wrapper captures no
     * state.
     */
    @JvmField
    val saveLabel: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE19 as @Composable () -> Unit)() }

    @JvmField
    val cannotUndoText: @Composable () -> Unit = TrackMenuLambda3.instance7 as @Composable () -> Unit

    @JvmField
    val backIcon: @Composable () -> Unit = TrackMenuLambda3.instance8 as @Composable () -> Unit

    @JvmField
    val emptyPlaylist: @Composable () -> Unit = HomeScreenLambda1.INSTANCE14 as @Composable () -> Unit

    @JvmField
    val noFavorites: @Composable () -> Unit = HomeScreenLambda1.INSTANCE15 as @Composable () -> Unit

    @JvmField
    val nameLabel: @Composable () -> Unit = TrackMenuLambda3.instance9 as @Composable () -> Unit
}
