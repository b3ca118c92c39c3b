package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl

/** Restarts EmptyState with the flags and default mask captured when its scope was recorded. */
class EmptyStateLambda(
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val title: String,
    val subtitle: String?,
    val modifier: androidx.compose.ui.Modifier,
    val actionContent: (@Composable () -> Unit)?,
    val changed: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The incoming force value is unused. Only the captured flags, with bit 0 set, and the
     * captured defaults mask are forwarded.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        EmptyState(
            icon, title, subtitle, modifier, actionContent,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1), defaults,
        )
    }
}
