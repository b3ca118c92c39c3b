package com.garnovo.music

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.BadgeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.util.Preconditions
import com.garnovo.music.ui.Z
import com.garnovo.music.garnovo.GarnovoStatus
import kotlin.math.MathKt
import okio.Okio

class MainActivityAppSectionLambda(
    val garnovoDelegate: MutableState<*>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        // Each classId reads garnovoDelegate.value as its own type. Id 0 compares it against
        // GarnovoStatus.Connected, and ids 3 and 4 cast it to SearchUi. The wrong type throws
        // ClassCastException.
        when (classId) {
            0 -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                // Skips only when the change flags report nothing new and the composer allows
                // skipping. skipToGroupEnd keeps the slot table aligned with the skipped content.
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Mostrar indicador solo si está conectado a Garnovo
                    if (garnovoDelegate.value is GarnovoStatus.Connected) {
                        // No Badge is emitted for any status other than Connected, so the slot
                        // stays empty.
                        BadgeKt.Badge_eopBjH0(null, Z.Green, 0L, null, comp, 0x30)
                    }
                }
            }
            1 -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The title content reuses garnovoDelegate with item content id 2, which casts
                    // the value to Boolean. The delegate passed here must hold a Boolean.
                    Okio.SectionTitle(
                        "Música sin pérdida",
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            365945437,
                            MainActivityAppItemContent(garnovoDelegate, 2),
                            comp
                        ),
                        comp,
                        0x186,
                        2
                    )
                }
            }
            2 -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // Item content id 3 only hands garnovoDelegate on to MainActivityActionLambda id
                    // 16, inside a remembered click handler.
                    Okio.SectionTitle(
                        "Playlists",
                        null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -323327441,
                            MainActivityAppItemContent(garnovoDelegate, 3),
                            comp
                        ),
                        comp,
                        0x186,
                        2
                    )
                }
            }
            3 -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    // The bar shows only while loading and not empty. Every other combination
                    // takes the spacer branch.
                    if ((garnovoDelegate.value as SearchUi).loading && !(garnovoDelegate.value as SearchUi).empty) {
                        // Each branch opens its own replace group with a distinct key. Switching
                        // between bar and spacer then replaces the group instead of reusing
                        // mismatched slots. Each start must be closed by end(false).
                        comp.startReplaceGroup(63454219)
                        ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(
                            SpacerKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16f, 8f),
                            Z.Gold,
                            Z.Line,
                            0,
                            0.0f,
                            comp,
                            438
                        )
                        comp.end(false)
                    } else {
                        comp.startReplaceGroup(63459432)
                        // A 12 high spacer stands in place of the progress bar.
                        SpacerKt.Spacer(comp, SizeKt.height_3ABfNKs(Modifier.Companion, 12f))
                        comp.end(false)
                    }
                }
            }
            4 -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val searchOff: ImageVector = Preconditions.getSearchOff()
                    // error is force-unwrapped, so this id must only be composed while
                    // SearchUi.error is set. A null throws NullPointerException.
                    val error = (garnovoDelegate.value as SearchUi).error!!
                    Okio.EmptyState(
                        searchOff,
                        "Algo falló",
                        error,
                        null,
                        null,
                        comp,
                        0x30,
                        24
                    )
                }
            }
            else -> {
                val comp = composer as ComposerImpl
                val flags = (changed as Number).toInt()
                if (flags and 0x11 == 0x10 && comp.skipping) {
                    comp.skipToGroupEnd()
                } else {
                    val element: FillElement = SizeKt.FillWholeMaxWidth
                    // The click handler is remembered inside its own replace group. The same
                    // instance then survives recompositions instead of a new lambda each pass.
                    comp.startReplaceGroup(-1412113208)
                    var remembered = comp.rememberedValue()
                    // Composer.Empty marks a slot never written. The handler is created once, on
                    // first composition at this position.
                    if (remembered === Composer.Empty) {
                        remembered = MainActivityActionLambda(garnovoDelegate, 28)
                        comp.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    comp.end(false)
                    // Fila clicable: icono + texto para crear una playlist
                    val modifier = BorderKt.`clickable_XHw0xAI$default`(element, false, null, onClick, 7)
                    // The same 12 is used for the row's vertical padding and for the gap between
                    // icon and text.
                    val spacing = 12f
                    val paddedModifier = SpacerKt.`padding_VpY3zN4$default`(modifier, 0.0f, spacing, 1)
                    val vertical = Alignment.CenterVertically
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, comp, 0x30)
                    val compoundKeyHash = comp.compoundKeyHash
                    val localMap = comp.currentCompositionLocalScope()
                    val materialized = Actual_jvmKt.materializeModifier(comp, paddedModifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the row's node group. On first composition a new UI node is created,
                    // and on recomposition the existing node is reused. It is closed by end(true).
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(constructor)
                    } else {
                        comp.useNode()
                    }
                    // Measure policy, composition locals and modifier are written through
                    // set_impl, which applies them to the current node.
                    AnchoredGroupPath.set_impl(comp, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(comp, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only for a new node or when the stored
                    // hash differs from the current one.
                    if (comp.inserting || comp.rememberedValue() != compoundKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, comp, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(comp, materialized, ComposeUiNode.SetModifier)
                    val add: ImageVector = MathKt.getAdd()
                    val gold = Z.Gold
                    IconKt.Icon_ww6aTOc(add, null, null, gold, comp, 3120, 4)
                    SpacerKt.Spacer(comp, SizeKt.width_3ABfNKs(spacing))
                    TextKt.Text__4IGK_g(
                        "Crear playlist nueva", null, gold, 0L, null, FontWeight.SemiBold, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, comp, 196998, 0, 131034
                    )
                    // end(true) closes the node group opened by startReusableNode, after icon,
                    // spacer and text have been emitted into the row.
                    comp.end(true)
                }
            }
        }
    }
}
