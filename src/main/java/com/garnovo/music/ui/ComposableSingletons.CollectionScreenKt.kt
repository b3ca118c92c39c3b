package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each field holds one shared composable lambda, so every recomposition passes the same
 * instance and an unchanged lambda parameter compares equal.
 */
object `ComposableSingletons$CollectionScreenKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = TrackMenuLambda3.instance1 as @Composable () -> Unit

    @JvmField
    val lambda_2: @Composable () -> Unit = TrackMenuLambda3.instance2 as @Composable () -> Unit

    @JvmField
    val lambda_3: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE1 as @Composable () -> Unit)() }

    @JvmField
    val lambda_4: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE2 as @Composable () -> Unit)() }

    @JvmField
    val lambda_5: @Composable () -> Unit = HomeScreenLambda1.INSTANCE3 as @Composable () -> Unit

    @JvmField
    val lambda_6: @Composable () -> Unit = HomeScreenLambda1.INSTANCE4 as @Composable () -> Unit
}
