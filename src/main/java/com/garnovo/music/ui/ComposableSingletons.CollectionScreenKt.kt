package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Each field holds one shared ComposableLambdaImpl, so every recomposition passes the same
 * instance and an unchanged lambda parameter compares equal.
 */
object `ComposableSingletons$CollectionScreenKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-824595299, false, TrackMenuLambda3.INSTANCE1)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(584800291, false, TrackMenuLambda3.INSTANCE2)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1272873022, false, HomeScreenLambda1.INSTANCE1)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-1363507526, false, HomeScreenLambda1.INSTANCE2)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(792249000, false, HomeScreenLambda1.INSTANCE3)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-913102173, false, HomeScreenLambda1.INSTANCE4)
}
