/*
 * Keeps the home screen's fixed composable pieces as single shared lambdas, each created once when
 * the object initializes. Most fields wrap a shared no-argument composable in a LazyItemScope
 * receiver lambda so it fits a lazy list item slot. The tag and icon fields hold their shared
 * instance directly. The fields are vals and never change, so repeated compositions see the same
 * reference.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object HomeScreenSingletons {

    /**
     * The receiver is ignored; the wrapper only adapts the slot type and invokes the shared
     * content.
     */
    @JvmField
    val mixTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE as @Composable () -> Unit)() }

    @JvmField
    val recentTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE7 as @Composable () -> Unit)() }

    @JvmField
    val loadingItem: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE8 as @Composable () -> Unit)() }

    @JvmField
    val popularTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE9 as @Composable () -> Unit)() }

    @JvmField
    val genresTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE10 as @Composable () -> Unit)() }

    /**
     * Used as-is, with no receiver wrapper.
     */
    @JvmField
    val hiResTag: @Composable () -> Unit = TrackMenuLambda3.instance5 as @Composable () -> Unit

    @JvmField
    val hiResTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE11 as @Composable () -> Unit)() }

    @JvmField
    val hifiTag: @Composable () -> Unit = TrackMenuLambda3.instance6 as @Composable () -> Unit

    @JvmField
    val hifiTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE12 as @Composable () -> Unit)() }

    @JvmField
    val radiosTitle: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE5 as @Composable () -> Unit)() }

    @JvmField
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = { (HomeScreenLambda1.INSTANCE6 as @Composable () -> Unit)() }

    @JvmField
    val moreIcon: @Composable () -> Unit = TrackMenuLambda3.instance4 as @Composable () -> Unit
}
