package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Every block here comes from TrackMenuLambda3, yet each field has its own key, so each stays a
 * separate group.
 */
object `ComposableSingletons$PlayerScreensKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(1745242871, false, TrackMenuLambda3.INSTANCE14)

    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1301050693, false, TrackMenuLambda3.INSTANCE16)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(-1235824540, false, TrackMenuLambda3.INSTANCE17)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(486545549, false, TrackMenuLambda3.INSTANCE18)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(368908780, false, TrackMenuLambda3.INSTANCE19)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(-2096445664, false, TrackMenuLambda3.INSTANCE20)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(1191605379, false, TrackMenuLambda3.INSTANCE21)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-8893601, false, TrackMenuLambda3.INSTANCE22)

    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(-1027130438, false, TrackMenuLambda3.INSTANCE23)

    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(-882670429, false, TrackMenuLambda3.INSTANCE15)
}
