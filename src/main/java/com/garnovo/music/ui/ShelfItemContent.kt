package com.garnovo.music.ui

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.PercentCornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import kotlin.jvm.internal.Lambda
import okio.Okio

/**
 * One card in a horizontal shelf: the track card, plus a round button in its top end corner that
 * passes the track to onMore.
 */
class ShelfItemContent(
    val items: List<Track>,
    val model: MainViewModel,
    val list: List<Track>,
    val width: Float,
    val onMore: (Track) -> Unit
) : Lambda<Unit>(4), Function4<LazyItemScopeImpl, Int, ComposerImpl, Int, Unit> {
    override fun invoke(LazyRow: LazyItemScopeImpl, index: Int, composer: ComposerImpl, flags: Int) {
        var i: Int = flags
        // When the caller leaves the scope bits unset, they are filled from composer.changed, with
        // 4 meaning changed and 2 unchanged. The index bits work the same way with 32 and 16.
        if ((flags and 6) == 0) {
            i = flags or (if (composer.changed(LazyRow)) 4 else 2)
        }
        if ((flags and 48) == 0) {
            i = i or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when scope and index are both known unchanged and bit 128 is set without bit
        // 0. For example, 128 with both unchanged gives 128|2|16 = 146.
        if ((i and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // index stays within items because the row takes its item count from this same list.
            val track = this.items[index]
            composer.startReplaceGroup(-1920445723)
            val companion = Modifier.Companion
            val alignment = Alignment.Companion.TopStart

            // Card box
            val policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val compoundKeyHash = composer.compoundKeyHash
            val map = composer.currentCompositionLocalScope()
            val modifier = Actual_jvmKt.materializeModifier(composer, companion)
            val constructor = ComposeUiNode.Companion.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, policy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, map, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, modifier, setModifier)
            val instance = BoxScopeInstance.INSTANCE

            composer.startReplaceGroup(-684594463)
            val model = this.model
            val changedInstance = composer.changedInstance(model)
            val list = this.list
            val changed = changedInstance or composer.changedInstance(list)
            // The index counts as changed when its bits say 32, or when they are not a settled 16
            // and composer.changed(index) reports a change. A change in model or list identity
            // also rebuilds the action.
            val changed1 = ((((i and 0x70) xor 0x30) > 32 && composer.changed(index)) || (i and 0x30) == 32) or changed
            var play = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (changed1 || play === empty) {
                play = ShelfPlayAction(model, list, index, 0)
                composer.updateRememberedValue(play)
            }
            val onClick = play as Function0<Unit>
            composer.end(false)
            Okio.TrackCard__jt2gSs(
                track,
                onClick,
                null,
                this.width,
                composer,
                0
            )

            // Small round "more" button in the top end corner
            val modifier1 = SpacerKt.padding_3ABfNKs(instance.align(companion, Alignment.Companion.TopEnd), 8f)
            // 26 sizes both the round background and the IconButton, so the button exactly fills
            // the circle.
            val buttonSize = 26f
            val modifier2 = SizeKt.size_3ABfNKs(modifier1, buttonSize)
            val circle = RoundedCornerShapeKt.CircleShape
            // 50% corners on every side make the clip a circle; the background inside it is Z.Bg
            // at 0.55 alpha.
            val size = PercentCornerSize(50f)
            val modifier3 = BorderKt.background_bw27NRU(
                BlurKt.clip(modifier2, RoundedCornerShape(size, size, size, size)),
                Color.`copy_wmQWz5c$default`(0.55f, Z.Bg),
                ColorKt.RectangleShape
            )
            val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val compoundKeyHash1 = composer.compoundKeyHash
            val map1 = composer.currentCompositionLocalScope()
            val modifier4 = Actual_jvmKt.materializeModifier(composer, modifier3)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy2, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, map1, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash1) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash1, composer, compoundKeyHash1, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier4, setModifier)

            composer.startReplaceGroup(-1450402439)
            val onMore = this.onMore
            // Keyed on onMore and track, so a slot recomposed with another track gets a fresh
            // handler.
            val changed2 = composer.changed(onMore) or composer.changed(track)
            var more = composer.rememberedValue()
            if (changed2 || more === empty) {
                more = ShelfSelection(0, onMore, track)
                composer.updateRememberedValue(more)
            }
            val onMoreClick = more as Function0<Unit>
            composer.end(false)
            ButtonKt.IconButton(
                onMoreClick,
                SizeKt.size_3ABfNKs(companion, buttonSize),
                false,
                null,
                null,
                `ComposableSingletons$HomeScreenKt`.lambda_12,
                composer,
                196656,
                28
            )
            // Closes the button box, then the card box, then the replace group opened after
            // reading the track; this order must mirror the starts.
            composer.end(true)
            composer.end(true)
            composer.end(false)
        }
    }
}
