package com.garnovo.music.ui

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.media3.common.FileTypes
import androidx.tracing.Trace
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.garnovo.RemotePlaylist
import kotlin.ResultKt
import kotlin.jvm.internal.Lambda
import okio.Okio

/**
 * classId 0 draws recent-search rows. Any other value draws remote playlist cards.
 */
class SearchItemContent(
    val classId: Int,
    val vm: MainViewModel,
    val items: List<*>,
) : Lambda<Unit>(4), (LazyItemScopeImpl, Int, ComposerImpl, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScopeImpl, index: Int, composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // Skips only when scope and index are both unchanged (2 and 16 set, 128 clear) and
                // skipping is allowed.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Throws ClassCastException if the list holds anything other than
                    // RecentSearch.
                    val search = items[index] as RecentSearch
                    composer.startReplaceGroup(1968410537)
                    ResultKt.RecentRow(vm, search, composer, 0)
                    composer.end(false)
                }
            }
            else -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val playlist = items[index] as RemotePlaylist
                    composer.startReplaceGroup(1009876868)
                    val companion = Modifier.Companion
                    // Clipping comes before clickable so the press highlight follows the 14
                    // rounded corners. The 4 padding comes after, so it still takes taps.
                    val modifier = BlurKt.clip(SizeKt.width_3ABfNKs(140f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14f))
                    composer.startReplaceGroup(2110788408)
                    val model = vm
                    // The click callback is rebuilt only when the view model or the playlist
                    // instance changes.
                    val invalid = composer.changedInstance(model) or composer.changedInstance(playlist)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `HomeScreenKt$Shelf$1$1$2$1$2$1$1`(4, model, playlist)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    val clickable = SpacerKt.padding_3ABfNKs(
                        BorderKt.`clickable_XHw0xAI$default`(modifier, false, null, onClick as () -> Unit, 7), 4f
                    )
                    // Column layout node holding the cover and the two text lines
                    val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val map = composer.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(composer, clickable)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when the node is new or its stored hash
                    // differs.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // The cover is null when a playlist has no covers. Its size is 140 minus 2×4
                    // padding, which gives 132.
                    Okio.Artwork_JkgoBcI(playlist.covers.firstOrNull() as String?, 132f, null, 12f,
                        Trace.getQueueMusic(), composer, 3120, 4)
                    SpacerKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6f))
                    val weight = FontWeight.SemiBold
                    TextKt.Text__4IGK_g(playlist.name, null, 0L, 0L, null, weight, null, 0L, null, null, 0L, 2,
                        false, 1, 0, null, null, composer, 196608, 3120, 120798)
                    // For a count of 12 this reads "12 canciones · tocar para poner".
                    TextKt.Text__4IGK_g("${playlist.count} canciones \u00b7 tocar para poner", null, Z.Muted,
                        FileTypes.getSp(11), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                        composer, 3456, 3072, 122866)
                    // end(true) closes the column node, and end(false) closes the enclosing
                    // replace group.
                    composer.end(true)
                    composer.end(false)
                }
            }
        }
    }
}
