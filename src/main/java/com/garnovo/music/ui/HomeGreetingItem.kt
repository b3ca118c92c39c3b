package com.garnovo.music.ui

import android.content.SharedPreferences
import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.media3.common.FileTypes
import com.garnovo.music.`MainActivityKt$$ExternalSyntheticLambda4`
import com.garnovo.music.`MainActivityKt$App$7$1$1$1$2$5`
import com.garnovo.music.MainViewModel

/**
 * Header of the home list: the greeting with the stored user name, a headline, and a button whose
 * click acts on sound and whose icon is built from hq.
 */
class HomeGreetingItem(
    val greeting: String,
    val model: MainViewModel,
    val sound: MutableState<Boolean>,
    val hq: MutableState<Boolean>
) : Function3<LazyItemScopeImpl, ComposerImpl, Int, Unit> {
    override fun invoke(LazyColumn: LazyItemScopeImpl, composer: ComposerImpl, flags: Int) {
        // The whole header is skipped when the flags mark nothing changed (bit 16 set, bit 0
        // clear) and the composer allows skipping.
        if ((flags and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier.Companion
            val modifier = SpacerKt.padding_qDBjuR0(
                SpacerKt.statusBarsPadding(BorderKt.`background$default`(SizeKt.FillWholeMaxWidth, Z.heroGlow)),
                20f,
                18f,
                8f,
                6f
            )

            // Outer box
            val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            // Box, Row and Column each follow the same node sequence: start a reusable node,
            // create it on first insert or reuse it otherwise, then set the measure policy, the
            // composition locals, the key hash and the modifier. Each start must be matched by a
            // composer.end(true) below.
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
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            AnchoredGroupPath.set_impl(composer, policy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(composer, map, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered one,
            // which avoids redundant node updates.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            AnchoredGroupPath.set_impl(composer, modifier1, setModifier)

            // Row
            val vertical = Alignment.Companion.CenterVertically
            val policy1 = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
            val compoundKeyHash1 = composer.compoundKeyHash
            val map1 = composer.currentCompositionLocalScope()
            val modifier2 = Actual_jvmKt.materializeModifier(composer, companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy1, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, map1, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash1) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash1, composer, compoundKeyHash1, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier2, setModifier)

            // Column with the greeting texts
            val modifier3 = RowScopeInstance.`weight$default`(RowScopeInstance.INSTANCE, companion)
            // The weight modifier gives the text column the Row's leftover width, so the button
            // stays at the end.
            val policy2 = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
            val compoundKeyHash2 = composer.compoundKeyHash
            val map2 = composer.currentCompositionLocalScope()
            val modifier4 = Actual_jvmKt.materializeModifier(composer, modifier3)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy2, setMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, map2, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash2) {
                `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash2, composer, compoundKeyHash2, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier4, setModifier)

            // Read from preferences on every recomposition; a missing "user" entry yields null.
            val user: String? =
                (this.model.prefs.delegate as SharedPreferences).getString(
                    "user",
                    null
                )
            // With greeting G and user U the text is "G, U"; with no user it is just G.
            val suffix = if (user == null) "" else ", " + user
            TextKt.Text__4IGK_g(
                this.greeting + suffix, null, Z.Muted, FileTypes.getSp(14), null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058
            )

            val headlineLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineLarge
            TextKt.Text__4IGK_g(
                "¿Qué suena hoy?", null, Z.Text, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, headlineLarge, composer, 390, 0, 65530
            )
            // Closes the Column, so the button below sits in the Row next to it.
            composer.end(true)

            // Remembered with no keys: the click action is built once and keeps the sound state it
            // first captured, even if a different state object is passed later.
            composer.startReplaceGroup(1525933006)
            var onClick = composer.rememberedValue()
            if (onClick === Composer.Companion.Empty) {
                onClick = `MainActivityKt$$ExternalSyntheticLambda4`(this.sound, 6)
                composer.updateRememberedValue(onClick)
            }
            val function = onClick as Function0<Unit>
            composer.end(false)
            ButtonKt.IconButton(
                function,
                null,
                false,
                null,
                null,
                ThreadMap_jvmKt.rememberComposableLambda(
                    -840318898,
                    `MainActivityKt$App$7$1$1$1$2$5`(this.hq, 1),
                    composer
                ),
                composer,
                196614,
                30
            )
            // Closes the Row, then the Box; dropping either end unbalances the node groups.
            composer.end(true)
            composer.end(true)
        }
    }
}
