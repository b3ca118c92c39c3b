package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

object `ComposableSingletons$HomeScreenKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1289964195, false, HomeScreenLambda1.INSTANCE)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1294352254, false, HomeScreenLambda1.INSTANCE7)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(416298593, false, HomeScreenLambda1.INSTANCE8)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(2126949440, false, HomeScreenLambda1.INSTANCE9)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-1805812611, false, HomeScreenLambda1.INSTANCE10)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(2076596284, false, TrackMenuLambda3.INSTANCE5)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(1253283838, false, HomeScreenLambda1.INSTANCE11)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-507720165, false, TrackMenuLambda3.INSTANCE6)

    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-1331032611, false, HomeScreenLambda1.INSTANCE12)

    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(379618236, false, HomeScreenLambda1.INSTANCE5)

    @JvmField
    val lambda_11: ComposableLambdaImpl = ComposableLambdaImpl(1615489083, false, HomeScreenLambda1.INSTANCE6)

    @JvmField
    val lambda_12: ComposableLambdaImpl = ComposableLambdaImpl(664442904, false, TrackMenuLambda3.INSTANCE4)
}
