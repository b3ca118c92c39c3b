package com.garnovo.music.ui

import androidx.compose.runtime.Composable

object `ComposableSingletons$GarnovoScreenKt` {

    /** The sign-out icon of the GARNOVO header. */
    @JvmField
    val lambda_1: @Composable () -> Unit = TrackMenuLambda3.instance29 as @Composable () -> Unit
}
