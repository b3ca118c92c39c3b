package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$HomeScreenKt` {

    @JvmField
    val lambda_1: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE as @Composable () -> Unit)() }

    @JvmField
    val lambda_2: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE7 as @Composable () -> Unit)() }

    @JvmField
    val lambda_3: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE8 as @Composable () -> Unit)() }

    @JvmField
    val lambda_4: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE9 as @Composable () -> Unit)() }

    @JvmField
    val lambda_5: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE10 as @Composable () -> Unit)() }

    @JvmField
    val lambda_6: @Composable () -> Unit = TrackMenuLambda3.instance5 as @Composable () -> Unit

    @JvmField
    val lambda_7: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE11 as @Composable () -> Unit)() }

    @JvmField
    val lambda_8: @Composable () -> Unit = TrackMenuLambda3.instance6 as @Composable () -> Unit

    @JvmField
    val lambda_9: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE12 as @Composable () -> Unit)() }

    @JvmField
    val lambda_10: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE5 as @Composable () -> Unit)() }

    @JvmField
    val lambda_11: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE6 as @Composable () -> Unit)() }

    @JvmField
    val lambda_12: @Composable () -> Unit = TrackMenuLambda3.instance4 as @Composable () -> Unit
}
