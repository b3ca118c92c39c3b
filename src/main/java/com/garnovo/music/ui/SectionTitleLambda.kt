package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl

/** Restarts SectionTitle with the flags and default mask captured when its scope was recorded. */
class SectionTitleLambda(
    val title: String,
    val modifier: androidx.compose.ui.Modifier,
    val trailing: (@Composable () -> Unit)?,
    val changed: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * trailing may be null and is forwarded as captured, with bit 0 set in the flags and defaults
     * unchanged.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        SectionTitle(
            title, modifier, trailing,
            composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1), defaults,
        )
    }
}
