package com.garnovo.music.ui

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Field numbers do not follow INSTANCE numbers; only each initializer fixes which block a field
 * wraps.
 */
object `ComposableSingletons$LibraryScreenKt` {

    @JvmField
    val lambda_1: ComposableLambdaImpl = ComposableLambdaImpl(-819688213, false, HomeScreenLambda1.INSTANCE13)

    /**
     * Blocks come from both HomeScreenLambda1 and TrackMenuLambda3, so the holder name does not
     * tell which screen uses a block.
     */
    @JvmField
    val lambda_2: ComposableLambdaImpl = ComposableLambdaImpl(-1302815246, false, TrackMenuLambda3.INSTANCE10)

    @JvmField
    val lambda_3: ComposableLambdaImpl = ComposableLambdaImpl(1640249264, false, HomeScreenLambda1.INSTANCE16)

    @JvmField
    val lambda_4: ComposableLambdaImpl = ComposableLambdaImpl(1417056785, false, TrackMenuLambda3.INSTANCE11)

    @JvmField
    val lambda_5: ComposableLambdaImpl = ComposableLambdaImpl(-875368724, false, TrackMenuLambda3.INSTANCE12)

    @JvmField
    val lambda_6: ComposableLambdaImpl = ComposableLambdaImpl(2038785251, false, TrackMenuLambda3.INSTANCE13)

    @JvmField
    val lambda_7: ComposableLambdaImpl = ComposableLambdaImpl(-327022540, false, HomeScreenLambda1.INSTANCE17)

    @JvmField
    val lambda_8: ComposableLambdaImpl = ComposableLambdaImpl(-531053655, false, HomeScreenLambda1.INSTANCE18)

    @JvmField
    val lambda_9: ComposableLambdaImpl = ComposableLambdaImpl(1833411815, false, HomeScreenLambda1.INSTANCE19)

    @JvmField
    val lambda_10: ComposableLambdaImpl = ComposableLambdaImpl(1817750561, false, TrackMenuLambda3.INSTANCE7)

    @JvmField
    val lambda_11: ComposableLambdaImpl = ComposableLambdaImpl(29647518, false, TrackMenuLambda3.INSTANCE8)

    @JvmField
    val lambda_12: ComposableLambdaImpl = ComposableLambdaImpl(178912685, false, HomeScreenLambda1.INSTANCE14)

    @JvmField
    val lambda_13: ComposableLambdaImpl = ComposableLambdaImpl(-1543090001, false, HomeScreenLambda1.INSTANCE15)

    @JvmField
    val lambda_14: ComposableLambdaImpl = ComposableLambdaImpl(174578094, false, TrackMenuLambda3.INSTANCE9)
}
