package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/**
 * Every block here comes from TrackMenuLambda3, read as the composable lambda it is at run time.
 */
object `ComposableSingletons$PlayerScreensKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = TrackMenuLambda3.instance14 as @Composable () -> Unit

    @JvmField
    val lambda_2: @Composable () -> Unit = TrackMenuLambda3.instance16 as @Composable () -> Unit

    @JvmField
    val lambda_3: @Composable () -> Unit = TrackMenuLambda3.instance17 as @Composable () -> Unit

    @JvmField
    val lambda_4: @Composable () -> Unit = TrackMenuLambda3.instance18 as @Composable () -> Unit

    @JvmField
    val lambda_5: @Composable () -> Unit = TrackMenuLambda3.instance19 as @Composable () -> Unit

    @JvmField
    val lambda_6: @Composable () -> Unit = TrackMenuLambda3.instance20 as @Composable () -> Unit

    @JvmField
    val lambda_7: @Composable () -> Unit = TrackMenuLambda3.instance21 as @Composable () -> Unit

    @JvmField
    val lambda_8: @Composable () -> Unit = TrackMenuLambda3.instance22 as @Composable () -> Unit

    @JvmField
    val lambda_9: @Composable () -> Unit = TrackMenuLambda3.instance23 as @Composable () -> Unit

    @JvmField
    val lambda_10: @Composable () -> Unit = TrackMenuLambda3.instance15 as @Composable () -> Unit
}
