package com.garnovo.music.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Field numbers do not follow INSTANCE numbers; only each initializer fixes which block a field
 * wraps.
 */
object `ComposableSingletons$LibraryScreenKt` {

    @JvmField
    val lambda_1: @Composable () -> Unit = HomeScreenLambda1.INSTANCE13 as @Composable () -> Unit

    /**
     * Blocks come from both HomeScreenLambda1 and TrackMenuLambda3, so the holder name does not
     * tell which screen uses a block.
     */
    @JvmField
    val lambda_2: @Composable () -> Unit = TrackMenuLambda3.instance10 as @Composable () -> Unit

    @JvmField
    val lambda_3: @Composable () -> Unit = HomeScreenLambda1.INSTANCE16 as @Composable () -> Unit

    @JvmField
    val lambda_4: @Composable () -> Unit = TrackMenuLambda3.instance11 as @Composable () -> Unit

    @JvmField
    val lambda_5: @Composable () -> Unit = TrackMenuLambda3.instance12 as @Composable () -> Unit

    @JvmField
    val lambda_6: @Composable () -> Unit = TrackMenuLambda3.instance13 as @Composable () -> Unit

    @JvmField
    val lambda_7: @Composable () -> Unit = HomeScreenLambda1.INSTANCE17 as @Composable () -> Unit

    @JvmField
    val lambda_8: @Composable () -> Unit = HomeScreenLambda1.INSTANCE18 as @Composable () -> Unit

    @JvmField
    val lambda_9: @Composable RowScope.() -> Unit = { (HomeScreenLambda1.INSTANCE19 as @Composable () -> Unit)() }

    @JvmField
    val lambda_10: @Composable () -> Unit = TrackMenuLambda3.instance7 as @Composable () -> Unit

    @JvmField
    val lambda_11: @Composable () -> Unit = TrackMenuLambda3.instance8 as @Composable () -> Unit

    @JvmField
    val lambda_12: @Composable () -> Unit = HomeScreenLambda1.INSTANCE14 as @Composable () -> Unit

    @JvmField
    val lambda_13: @Composable () -> Unit = HomeScreenLambda1.INSTANCE15 as @Composable () -> Unit

    @JvmField
    val lambda_14: @Composable () -> Unit = TrackMenuLambda3.instance9 as @Composable () -> Unit
}
