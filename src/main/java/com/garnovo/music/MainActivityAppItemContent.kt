package com.garnovo.music

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.BadgeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.core.util.Preconditions
import androidx.tracing.Trace
import coil3.decode.DecodeUtils
import coil3.decode.ImageSource
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.ui.`ComposableSingletons$LibraryScreenKt`
import com.garnovo.music.ui.Z
import com.garnovo.music.ui.GarnovoScreenActionLambda
import kotlin.math.MathKt
import okio.Okio

/**
 * Each classId reads garnovoDelegate.value as a fixed type. Ids 1, 2 and all ids from 10 up read
 * Boolean, id 4 reads String, id 6 reads Long?, and ids 7 to 9 read PlayerUi.
 */
class MainActivityAppItemContent(
    val garnovoDelegate: MutableState<*>,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {
    
    override fun invoke(composer: Any?, changed: Any?) {
        when (classId) {
            0 -> {
                val c = composer as ComposerImpl
                // Skips only when the change flags and the composer both allow it. The early
                // return leaves nothing emitted after skipToGroupEnd.
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // The badge content is kept as the same lambda across recompositions under this
                // key. It shows the dot only when connected.
                val badge = ThreadMap_jvmKt.rememberComposableLambda(
                    1649856119,
                    MainActivityAppSectionLambda(garnovoDelegate, 0),
                    c
                )
                `ComposableSingletons$MainActivityKt`.lambda_1
                BadgeKt.BadgedBox(0x186, c, badge, null)
            }
            1 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                val highQuality: ImageVector = MathKt.getHighQuality()
                // Gold when true, muted when false.
                val tint = if (garnovoDelegate.value as Boolean) Z.Gold else Z.Muted
                IconKt.Icon_ww6aTOc(highQuality, "Sonido", SizeKt.size_3ABfNKs(Modifier.Companion, 30f), tint, c, 432, 0)
            }
            2 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // The tag is emitted only when the value is true. Otherwise this slot is empty.
                if (garnovoDelegate.value as Boolean) {
                    Okio.QualityTag("Lossless", false, c, 0x36)
                }
            }
            3 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                c.startReplaceGroup(1308886483)
                var rememberedValue = c.rememberedValue()
                // The click handler is created only on first composition at this slot and stored,
                // so IconButton keeps receiving the same instance.
                if (rememberedValue === Composer.Empty) {
                    rememberedValue = MainActivityActionLambda(garnovoDelegate, 16)
                    c.updateRememberedValue(rememberedValue)
                }
                val onClick = rememberedValue as Function0<*>
                c.end(false)
                ButtonKt.IconButton(
                    onClick, null, false, null, null,
                    `ComposableSingletons$LibraryScreenKt`.lambda_2,
                    c,
                    0x30006,
                    0x1e
                )
            }
            4 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // The field text comes from the delegate, and the remembered change handler is
                // built from the same delegate.
                val text = garnovoDelegate.value as String
                c.startReplaceGroup(1857661825)
                var rememberedValue2 = c.rememberedValue()
                if (rememberedValue2 === Composer.Empty) {
                    rememberedValue2 = GarnovoScreenActionLambda(garnovoDelegate, 6)
                    c.updateRememberedValue(rememberedValue2)
                }
                val onValueChange = rememberedValue2 as Function1<*, *>
                c.end(false)
                OutlinedTextFieldKt.OutlinedTextField(
                    text, onValueChange, null, false, false, null, null,
                    `ComposableSingletons$LibraryScreenKt`.lambda_14, null, null, null, null, null, false,
                    null, null, null, true, 0, 0, null, null, null, c, 12582960, 12582912, 0, 8257404
                )
            }
            5 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                c.startReplaceGroup(-1734095694)
                var rememberedValue3 = c.rememberedValue()
                // The remembered handler is created once, so TextButton gets the same onClick on
                // every recomposition.
                if (rememberedValue3 === Composer.Empty) {
                    rememberedValue3 = MainActivityActionLambda(garnovoDelegate, 19)
                    c.updateRememberedValue(rememberedValue3)
                }
                val onClick = rememberedValue3 as Function0<*>
                c.end(false)
                ButtonKt.TextButton(
                    onClick, null, false, null, null, null, null, null, null,
                    `ComposableSingletons$LibraryScreenKt`.lambda_9,
                    c,
                    805306374,
                    0x1fe
                )
            }
            6 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // Construye una sola vez el icono Rounded.Bedtime y lo guarda en caché
                var bedtime: ImageVector? = Trace._bedtime
                if (bedtime == null) {
                    val builder = ImageVector.Builder("Rounded.Bedtime", false)
                    val fill = SolidColor(Color.Black)
                    // 32 is only the initial capacity. The path adds eight nodes.
                    val pathNodes = ArrayList<PathNode>(32)
                    pathNodes.add(PathNode.MoveTo(11.65f, 3.46f))
                    pathNodes.add(PathNode.RelativeCurveTo(0.27f, -0.71f, -0.36f, -1.45f, -1.12f, -1.34f))
                    pathNodes.add(PathNode.RelativeCurveTo(-5.52f, 0.8f, -9.47f, 6.07f, -8.34f, 11.88f))
                    pathNodes.add(PathNode.RelativeCurveTo(0.78f, 4.02f, 4.09f, 7.21f, 8.14f, 7.87f))
                    pathNodes.add(PathNode.RelativeCurveTo(3.74f, 0.61f, 7.16f, -0.87f, 9.32f, -3.44f))
                    pathNodes.add(PathNode.RelativeCurveTo(0.48f, -0.57f, 0.19f, -1.48f, -0.55f, -1.62f))
                    // The path returns to its start point 11.65, 3.46 before Close, forming one
                    // filled shape.
                    pathNodes.add(PathNode.CurveTo(13.08f, 15.66f, 9.42f, 9.27f, 11.65f, 3.46f))
                    pathNodes.add(PathNode.Close)
                    ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathNodes, fill)
                    bedtime = builder.build()
                    Trace._bedtime = bedtime
                }
                // Any non-null value turns the icon gold, including 0. Only null gives the muted
                // tint.
                val tint = if ((garnovoDelegate.value as Long?) != null) Z.Gold else Z.Muted
                IconKt.Icon_ww6aTOc(bedtime, "Temporizador", null, tint, c, 0x30, 4)
            }
            7 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                IconKt.Icon_ww6aTOc(
                    Trace.getShuffle(),
                    "Aleatorio",
                    null,
                    if ((garnovoDelegate.value as PlayerUi).shuffle) Z.Gold else Z.Muted,
                    c,
                    0x30,
                    4
                )
            }
            8 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                IconKt.Icon_ww6aTOc(
                    if ((garnovoDelegate.value as PlayerUi).repeat == 1) ImageSource.Metadata.getRepeatOne()
                    else DecodeUtils.getRepeat(),
                    "Repetir",
                    null,
                    if ((garnovoDelegate.value as PlayerUi).repeat == 0) Z.Muted else Z.Gold,
                    c,
                    0x30,
                    4
                )
            }
            9 -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // isPlaying selects both the icon and its description, so the two always agree:
                // pause with "Pausar" and play with "Reproducir".
                val vector: ImageVector = if ((garnovoDelegate.value as PlayerUi).isPlaying) DecodeUtils.getPause()
                                          else Preconditions.getPlayArrow()
                val description = if ((garnovoDelegate.value as PlayerUi).isPlaying) "Pausar" else "Reproducir"
                val tint = Z.Text
                IconKt.Icon_ww6aTOc(vector, description, SizeKt.size_3ABfNKs(Modifier.Companion, 30f), tint, c, 3456, 0)
            }
            else -> {
                val c = composer as ComposerImpl
                if ((changed as Number).toInt() and 0x3 == 0x2 && c.skipping) {
                    c.skipToGroupEnd()
                    return
                }
                // Reached by every classId from 10 up and by negatives. The Boolean chooses
                // between the two labels.
                TextKt.Text__4IGK_g(
                    if (garnovoDelegate.value as Boolean) "Nueva playlist" else "Elige una playlist",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, c, 0, 0, 0x1fffe
                )
            }
        }
    }
}
