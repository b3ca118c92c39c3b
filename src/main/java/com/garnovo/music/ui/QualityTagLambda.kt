package com.garnovo.music.ui

import androidx.compose.runtime.ComposerImpl

/** Restarts QualityTag with the flags captured when its scope was recorded. */
class QualityTagLambda(
    val changed: Int,
    val tag: String,
    val highlighted: Boolean,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The force argument is ignored. Only the captured flags, with bit 0 set, reach QualityTag.
     */
    override fun invoke(composer: ComposerImpl, force: Int) {
        QualityTag(
            tag,
            highlighted,
            composer,
            androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
