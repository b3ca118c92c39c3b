/*
 * Gives readable names to composable blocks held as TrackMenuLambda3 instances. Each one is cast
 * once to a no-argument composable when the object is first used. @JvmField exposes every one as a
 * plain static field rather than through a getter.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable

/**
 * Every block here comes from TrackMenuLambda3, read as the composable lambda it is at run time.
 */
object PlayerScreensSingletons {

    @JvmField
    val miniNextIcon: @Composable () -> Unit = TrackMenuLambda3.instance14 as @Composable () -> Unit

    @JvmField
    val closeIcon: @Composable () -> Unit = TrackMenuLambda3.instance16 as @Composable () -> Unit

    @JvmField
    val queueIcon: @Composable () -> Unit = TrackMenuLambda3.instance17 as @Composable () -> Unit

    @JvmField
    val previousIcon: @Composable () -> Unit = TrackMenuLambda3.instance18 as @Composable () -> Unit

    @JvmField
    val nextIcon: @Composable () -> Unit = TrackMenuLambda3.instance19 as @Composable () -> Unit

    @JvmField
    val cancelSleepLabel: @Composable () -> Unit = TrackMenuLambda3.instance20 as @Composable () -> Unit

    @JvmField
    val songRadioIcon: @Composable () -> Unit = TrackMenuLambda3.instance21 as @Composable () -> Unit

    @JvmField
    val artistIcon: @Composable () -> Unit = TrackMenuLambda3.instance22 as @Composable () -> Unit

    @JvmField
    val moveUpLabel: @Composable () -> Unit = TrackMenuLambda3.instance23 as @Composable () -> Unit

    /**
     * Reads instance15, so the instance numbers don't follow the order of the fields.
     */
    @JvmField
    val removeIcon: @Composable () -> Unit = TrackMenuLambda3.instance15 as @Composable () -> Unit
}
