/*
 * Holds one shared composable lambda, exposed as a static field.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.Composable

object ComponentsSingletons {

    @JvmField
    val moreIcon: @Composable () -> Unit = TrackMenuLambda3.instance3 as @Composable () -> Unit
}
