package com.garnovo.music

import android.content.SharedPreferences
import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.media3.common.FileTypes
import com.garnovo.music.ui.`ComposableSingletons$GarnovoScreenKt`
import com.garnovo.music.ui.`LyricsViewKt$$ExternalSyntheticLambda0`
import com.garnovo.music.ui.Z
import com.garnovo.music.garnovo.`GarnovoStatus$LoggedOut`
import kotlin.LazyKt__LazyJVMKt
import kotlin.ResultKt
import kotlin.math.MathKt

/**
 * Contenidos componibles de la pantalla principal; [classId] elige cuál se ejecuta.
 */
class MainActivityApp7Item : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val classId: Int
    /**
     * What this state holds depends on classId. Cases 1 and 2 cast its value to HomeUi, 3 to 5 and
     * 7 cast it to SearchUi, and 8 compares it with GarnovoStatus$LoggedOut. Cases 0 and 6 and the
     * else branch pass the state itself. A value of the wrong type throws ClassCastException.
     */
    @JvmField val fullPlayerDelegate: MutableState<*>
    @JvmField val vm: MainViewModel

    /**
     * Both constructors set the same three fields and differ only in argument order, so callers
     * may pass vm before or after the state.
     */
    constructor(fullPlayerDelegate: MutableState<*>, vm: MainViewModel, classId: Int) {
        this.classId = classId
        this.fullPlayerDelegate = fullPlayerDelegate
        this.vm = vm
    }

    constructor(vm: MainViewModel, fullPlayerDelegate: MutableState<*>, classId: Int) {
        this.classId = classId
        this.vm = vm
        this.fullPlayerDelegate = fullPlayerDelegate
    }

    /**
     * p1 is never read. p2 must be a ComposerImpl and p3 a Number in every branch except 0, which
     * reads only p2.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = `Composer$Companion`.Empty
        when (classId) {
            0 -> {
                val composer = p2 as ComposerImpl
                composer.startReplaceGroup(-1102141549)
                // Nothing invalidates this remembered callback. It is built once for this call
                // site and keeps the state captured on first composition.
                var dismiss = composer.rememberedValue()
                if (dismiss === empty) {
                    dismiss = `MainActivityKt$$ExternalSyntheticLambda4`(fullPlayerDelegate, 2)
                    composer.updateRememberedValue(dismiss)
                }
                val onDismiss = dismiss as Function0<*>
                composer.end(false)
                LazyKt__LazyJVMKt.FullPlayer(vm, onDismiss, composer, 48)
            }
            1 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // p3 carries the caller's change flags. The shelf is skipped only when the masked
                // bits equal 16 and the composer allows skipping. In every other case it is drawn
                // again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as HomeUi).hiRes, vm, 0.0f, false,
                            composer, 3072, 4)
                }
            }
            2 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as HomeUi).popular, vm, 0.0f, false,
                            composer, 3072, 4)
                }
            }
            3 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as SearchUi).albums, vm, 0.0f, false,
                            composer, 0, 12)
                }
            }
            4 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as SearchUi).hiRes, vm, 0.0f, false,
                            composer, 0, 12)
                }
            }
            5 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as SearchUi).playlists, vm, 0.0f,
                            false, composer, 0, 12)
                }
            }
            6 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val contentPadding = SpacerKt.`PaddingValues_YgX7TsA$default`(2, 12)
                    val start: `Arrangement$End$1` = Arrangement.Start
                    val spacing = `Arrangement$SpacedAligned`(6)
                    composer.startReplaceGroup(63565540)
                    // Uses `or` rather than `||` so both changed() checks always run. Each check
                    // reads and updates its own remembered slot, and skipping one would shift the
                    // slots read after it.
                    val invalid = composer.changed(fullPlayerDelegate) or composer.changedInstance(vm)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        content = `LyricsViewKt$$ExternalSyntheticLambda0`(fullPlayerDelegate, vm, 3)
                        composer.updateRememberedValue(content)
                    }
                    val rowContent = content as Function1<*, *>
                    composer.end(false)
                    MathKt.LazyRow(null, null, contentPadding, false, spacing, null, null, false, rowContent,
                            composer, 24960)
                }
            }
            7 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ResultKt.CollectionShelf_942rkJo((fullPlayerDelegate.value as SearchUi).artists, vm, 120.0f,
                            false, composer, 384, 8)
                }
            }
            8 -> {
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val rowModifier = SpacerKt.padding_qDBjuR0(SpacerKt.statusBarsPadding(companion), 16, 18, 8, 4)
                    val vertical = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Actual_jvmKt.materializeModifier(composer, rowModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // Begins the Row node. On first composition a node is created, and afterwards
                    // the existing node is reused. The matching end(true) is the last call in this
                    // branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only on insertion or when the stored hash differs,
                    // so an unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)
                    // The weighted Column takes the width left over in the Row, which pushes the
                    // icon button to the far end.
                    val columnModifier = RowScopeInstance.`weight$default`(RowScopeInstance.INSTANCE, companion)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, `Alignment$Companion`.Start,
                            composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = Actual_jvmKt.materializeModifier(composer, columnModifier)
                    // Begins the nested Column node. Its end(true) comes right after the status
                    // text, before the button is added to the Row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `BackEventCompat$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash,
                                setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)
                    TextKt.Text__4IGK_g("GARNOVO en Discord", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium, composer,
                            6, 0, 65534)
                    // The replace group keeps the slot layout stable whether or not the status
                    // line is shown.
                    composer.startReplaceGroup(1077746249)
                    if (fullPlayerDelegate.value !is `GarnovoStatus$LoggedOut`) {
                        // If no user name is stored, the line falls back to "tú".
                        val user = (vm.prefs.delegate as SharedPreferences).getString("user", null)
                        TextKt.Text__4IGK_g("Conectado como " + (user ?: "tú"), null, Z.Muted,
                                FileTypes.getSp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                null, composer, 3456, 0, 131058)
                    }
                    composer.end(false)
                    composer.end(true)
                    // The button is shown under the same condition as the status line, so both
                    // appear or neither does.
                    composer.startReplaceGroup(1396577990)
                    if (fullPlayerDelegate.value !is `GarnovoStatus$LoggedOut`) {
                        composer.startReplaceGroup(1396579617)
                        val vmChanged = composer.changedInstance(vm)
                        var click = composer.rememberedValue()
                        // The click callback is rebuilt only when the vm instance changes.
                        if (vmChanged || click === empty) {
                            click = `MainActivityKt$$ExternalSyntheticLambda2`(vm, 29)
                            composer.updateRememberedValue(click)
                        }
                        val onClick = click as Function0<*>
                        composer.end(false)
                        ButtonKt.IconButton(onClick, null, false, null, null,
                                `ComposableSingletons$GarnovoScreenKt`.lambda_1, composer, 196608, 30)
                    }
                    composer.end(false)
                    composer.end(true)
                }
            }
            else -> {
                // Any classId outside 0 to 8, including negatives, ends up here.
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val contentPadding = SpacerKt.`PaddingValues_YgX7TsA$default`(2, 16)
                    val start: `Arrangement$End$1` = Arrangement.Start
                    val spacing = `Arrangement$SpacedAligned`(12)
                    composer.startReplaceGroup(-274924349)
                    // When the state object or the vm instance changes, the row content is rebuilt
                    // so it does not keep the old captures.
                    val invalid = composer.changed(fullPlayerDelegate) or composer.changedInstance(vm)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        content = `LyricsViewKt$$ExternalSyntheticLambda0`(fullPlayerDelegate, vm, 4)
                        composer.updateRememberedValue(content)
                    }
                    val rowContent = content as Function1<*, *>
                    composer.end(false)
                    MathKt.LazyRow(null, null, contentPadding, false, spacing, null, null, false, rowContent,
                            composer, 24960)
                }
            }
        }
        // Every branch draws into the composer and the result is always Unit.
        return Unit
    }
}
