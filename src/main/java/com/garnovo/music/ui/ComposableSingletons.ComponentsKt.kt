package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$ComponentsKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1873828559, false, TrackMenuLambda3.INSTANCE3)
}
