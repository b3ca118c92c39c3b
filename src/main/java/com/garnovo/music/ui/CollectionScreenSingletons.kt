package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each field holds one shared composable lambda, so every recomposition passes the same
 * instance and an unchanged lambda parameter compares equal.
 */
object CollectionScreenSingletons {

    @JvmField
    val backIcon: @Composable () -> Unit = TrackMenuLambda3.instance1 as @Composable () -> Unit

    @JvmField
    val saveIcon: @Composable () -> Unit = TrackMenuLambda3.instance2 as @Composable () -> Unit

    @JvmField
    val playLabel: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE1 as @Composable () -> Unit)() }

    @JvmField
    val shuffleLabel: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE2 as @Composable () -> Unit)() }

    @JvmField
    val savedLabel: @Composable () -> Unit = HomeScreenLambda1.INSTANCE3 as @Composable () -> Unit

    @JvmField
    val saveLabel: @Composable () -> Unit = HomeScreenLambda1.INSTANCE4 as @Composable () -> Unit
}
