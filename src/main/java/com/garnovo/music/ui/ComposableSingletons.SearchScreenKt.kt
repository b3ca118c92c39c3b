package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Reading any field initializes the whole object, so all sixteen lambdas are built at once.
 */
object `ComposableSingletons$SearchScreenKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-38052064, false, TrackMenuLambda3.INSTANCE24)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(832769535, false, TrackMenuLambda3.INSTANCE27)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(75678694, false, TrackMenuLambda3.INSTANCE28)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(-1672176116, false, HomeScreenLambda1.INSTANCE25)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-1510334039, false, HomeScreenLambda1.INSTANCE26)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(201658157, false, HomeScreenLambda1.INSTANCE27)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(-1123957835, false, HomeScreenLambda1.INSTANCE28)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(1759726928, false, HomeScreenLambda1.INSTANCE29)

    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-943701494, false, TrackMenuLambda1.INSTANCE1)

    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(-796298943, false, HomeScreenLambda1.INSTANCE20)

    @JvmField
    val lambda_11: ComposableLambdaImpl = ComposableLambdaImpl(-1500161918, false, HomeScreenLambda1.INSTANCE21)

    @JvmField
    val lambda_12: ComposableLambdaImpl = ComposableLambdaImpl(-72865339, false, TrackMenuLambda3.INSTANCE25)

    @JvmField
    val lambda_13: ComposableLambdaImpl = ComposableLambdaImpl(2090942403, false, HomeScreenLambda1.INSTANCE22)

    @JvmField
    val lambda_14: ComposableLambdaImpl = ComposableLambdaImpl(1387079428, false, HomeScreenLambda1.INSTANCE23)

    @JvmField
    val lambda_15: ComposableLambdaImpl = ComposableLambdaImpl(683216453, false, HomeScreenLambda1.INSTANCE24)

    @JvmField
    val lambda_16: ComposableLambdaImpl = ComposableLambdaImpl(1015523983, false, TrackMenuLambda3.INSTANCE26)
}
