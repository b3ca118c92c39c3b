package com.garnovo.music.ui

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.core.util.Preconditions
import androidx.tracing.Trace
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import kotlin.ResultKt
import okio.Okio

/**
 * kind 0 draws the mixes shelf and any other kind draws the play and shuffle buttons. The two
 * public constructors differ only in argument order, and that order selects the kind.
 */
class MixesItem private constructor(
    val mixes: List<Track>,
    val model: MainViewModel,
    val kind: Int
) : Function3<LazyItemScopeImpl, ComposerImpl, Int, Unit> {

    // Play / shuffle buttons
    constructor(model: MainViewModel, mixes: List<Track>) : this(mixes, model, 1)

    // Mixes shelf
    constructor(mixes: List<Track>, model: MainViewModel) : this(mixes, model, 0)

    override fun invoke(LazyColumn: LazyItemScopeImpl, composer: ComposerImpl, flags: Int) {
        // Both kinds use the same skip rule: bit 16 set, bit 0 clear, and the composer allows
        // skipping.
        if (this.kind == 0) {
            if ((flags and 17) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ResultKt.CollectionShelf_942rkJo(
                    this.mixes,
                    this.model,
                    0.0f,
                    false,
                    composer,
                    3072,
                    4
                )
            }
        } else if ((flags and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            // The same 10 serves as the vertical padding and as the gap between the two buttons.
            val spacing = 10f
            val modifier = SpacerKt.padding_VpY3zN4(companion, 16f, spacing)
            val start = Arrangement.Start
            val policy = RowKt.rowMeasurePolicy(
                Arrangement.SpacedAligned(spacing),
                Alignment.Companion.Top,
                composer,
                6
            )
            val compoundKeyHash = composer.compoundKeyHash
            val map = composer.currentCompositionLocalScope()
            val modifier1 = Actual_jvmKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier1, ComposeUiNode.Companion.SetModifier)

            val playArrow = Preconditions.getPlayArrow()
            composer.startReplaceGroup(322183121)
            val model = this.model
            // Keyed on the identity of model and list, so a new list instance, even one with equal
            // contents, rebuilds the action.
            val changedInstance = composer.changedInstance(model)
            val list = this.mixes
            val changed = changedInstance or composer.changedInstance(list)
            var play = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (changed || play === empty) {
                // Mode 1 plays the list in its given order from the first track.
                play = PlayAction(1, model, list)
                composer.updateRememberedValue(play)
            }
            val onPlay = play as Function0<Unit>
            composer.end(false)
            Okio.GoldButton(
                "Reproducir",
                null,
                playArrow,
                onPlay,
                composer,
                6,
                2
            )

            val shuffle = Trace.getShuffle()
            composer.startReplaceGroup(322186208)
            val changed1 = composer.changedInstance(list) or composer.changedInstance(model)
            var shufflePlay = composer.rememberedValue()
            if (changed1 || shufflePlay === empty) {
                // This constructor sets mode 2, so each tap shuffles a fresh copy of the list.
                shufflePlay = PlayAction(list, model)
                composer.updateRememberedValue(shufflePlay)
            }
            val onShuffle = shufflePlay as Function0<Unit>
            composer.end(false)
            Okio.Pill_T042LqI(
                "Aleatorio",
                false,
                0L,
                shuffle,
                onShuffle,
                composer,
                54,
                4
            )
            // Closes the Row opened above.
            composer.end(true)
        }
    }
}
