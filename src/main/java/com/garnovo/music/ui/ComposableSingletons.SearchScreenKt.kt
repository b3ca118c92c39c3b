package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reading any field initializes the whole object, so all sixteen lambdas are built at once.
 */
object `ComposableSingletons$SearchScreenKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = TrackMenuLambda3.instance24 as @Composable () -> Unit

    @JvmField
    val lambda_2: @Composable () -> Unit = TrackMenuLambda3.instance27 as @Composable () -> Unit

    @JvmField
    val lambda_3: @Composable () -> Unit = TrackMenuLambda3.instance28 as @Composable () -> Unit

    @JvmField
    val lambda_4: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE25 as @Composable () -> Unit)() }

    @JvmField
    val lambda_5: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE26 as @Composable () -> Unit)() }

    @JvmField
    val lambda_6: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE27 as @Composable () -> Unit)() }

    @JvmField
    val lambda_7: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE28 as @Composable () -> Unit)() }

    @JvmField
    val lambda_8: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE29 as @Composable () -> Unit)() }

    @JvmField
    val lambda_9: @Composable LazyItemScope.() -> Unit = { SectionTitle("Artistas", Modifier.padding(top = 12.dp)) }

    @JvmField
    val lambda_10: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE20 as @Composable () -> Unit)() }

    @JvmField
    val lambda_11: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE21 as @Composable () -> Unit)() }

    @JvmField
    val lambda_12: @Composable () -> Unit = TrackMenuLambda3.instance25 as @Composable () -> Unit

    @JvmField
    val lambda_13: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE22 as @Composable () -> Unit)() }

    @JvmField
    val lambda_14: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE23 as @Composable () -> Unit)() }

    @JvmField
    val lambda_15: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE24 as @Composable () -> Unit)() }

    @JvmField
    val lambda_16: @Composable () -> Unit = TrackMenuLambda3.instance26 as @Composable () -> Unit
}
