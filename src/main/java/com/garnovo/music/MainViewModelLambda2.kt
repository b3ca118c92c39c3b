/*
 * Builds a function of type (Any?) -> Any? whose body is chosen by classId, so one factory serves
 * callers that pass quite different argument types. Each branch casts its argument to the type it
 * expects, and a wrong type throws ClassCastException. Some branches only check a cast and return
 * Unit, some derive a value such as a sort key, a name or an encoded string, and the rest send
 * commands to a MediaController or draw. Ids without their own branch, such as 22, reach the last
 * branch, which returns the argument as a CoroutineDispatcher or null.
 */
package com.garnovo.music

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import coil3.compose.AsyncImagePainter
import com.garnovo.music.data.Playlist
import com.garnovo.music.model.Collection
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.sources.LyricLine
import com.garnovo.music.sources.LyricsSource
import com.garnovo.music.garnovo.RemotePlaylist
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import java.net.URLEncoder
import org.json.JSONObject

/** Lambda senza cattura di MainViewModel; [classId] sceglie quale corpo eseguire. */
fun MainViewModelLambda2(classId: Int): (Any?) -> Any? =
    { o ->
        when (classId) {
            0 -> { o as JSONObject; Unit }
            1 -> { o as Placeable.PlacementScope?; Unit }
            2 -> o as AsyncImagePainter.State?
            3 -> { o as Boolean; Unit }
            4 -> o as Int
            // Play/pausa: riprepara se inattivo, riparte dall'inizio se terminato
            5 -> {
                val c: MediaController = o as MediaController
                // The idle check comes first, so a player with nothing prepared is prepared before
                // play is asked of it.
                if (c.playbackState == Player.STATE_IDLE) {
                    c.prepare()
                }
                // Seeking to item 0 at 0 ms makes the following play restart the queue from its
                // first item.
                if (c.playbackState == Player.STATE_ENDED) {
                    c.seekTo(0, 0L)
                }
                if (c.isPlaying) {
                    c.pause()
                } else {
                    c.play()
                }
                Unit
            }
            // Ciclo della ripetizione: off -> tutti -> uno -> off
            6 -> {
                val c: MediaController = o as MediaController
                c.repeatMode = when (c.repeatMode) {
                    // Any other mode, including ONE, goes back to OFF.
                    Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL; Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE; else -> Player.REPEAT_MODE_OFF
                }
                Unit
            }
            7 -> { val c = o as MediaController; c.shuffleModeEnabled = !c.shuffleModeEnabled; Unit }
            8 -> { (o as MediaController).seekToPrevious(); Unit }
            9 -> { (o as MediaController).seekToNext(); Unit }
            10 -> { (o as MediaController).pause(); Unit }
            // Numero di traccia ("3/12" -> 3), in fondo se assente
            11 -> {
                val obj = o as JSONObject
                val tn = obj.optString("track")

                // For example, "3/12" gives 3 and "7" gives 7. An empty or non-numeric value gives
                // Int.MAX_VALUE, so those tracks sort last.
                tn.substringBefore('/').trim().toIntOrNull() ?: Int.MAX_VALUE
            }
            12 -> (o as JSONObject).optString("name")
            13 -> {
                val s = o as String

                // URLEncoder encodes spaces in form style as "+", while a literal "+" becomes %2B.
                // The replace therefore turns only the spaces into %20, so "a b" becomes "a%20b".
                URLEncoder.encode(s, "UTF-8").replace("+", "%20")
            }
            // Riga LRC: ogni marca temporale produce una riga con lo stesso testo
            14 -> {
                val raw = o as String
                val timeRe = LyricsSource.timeRe
                // A line with no timestamp yields an empty list, so it adds no lyric lines.
                val matches: List<MatchResult> = timeRe.findAll(raw).toList()

                val strippedText: String =
                    timeRe.replace(raw, "").trim()

                matches.map { m ->
                    val mins = m.groupValues[1].toLong()
                    val secs = m.groupValues[2].toLong()
                    // The fraction is read as decimal digits: "5" is 500 ms and "45" is 450 ms.
                    // Longer fractions are cut to their first three digits.
                    val ms = m.groupValues[3].let { d ->
                        when (d.length) {
                            0 -> 0
                            1 -> d.toInt() * 100
                            2 -> d.toInt() * 10
                            else -> d.take(3).toInt()
                        }
                    }
                    // For example, [01:02.45] gives 60000 + 2000 + 450 = 62450 ms.
                    LyricLine(text = strippedText, timeMs = (secs * 1_000L) + (mins * 60_000L) + ms)
                }
            }
            15 -> (o as kotlin.Pair<*, *>).first
            16 -> {
                (o as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
                Unit
            }
            // Sfuma in trasparenza il bordo superiore e inferiore del contenuto
            17 -> {
                with(o as ContentDrawScope) {
                    drawContent()
                    // DstIn keeps the content only where the gradient is opaque. The content is
                    // hidden at the top and bottom edges and fully shown from 12% to 82% of the
                    // height.
                    drawRect(
                        brush = Brush.verticalGradient(
                            0f to Color.Transparent, 0.12f to Color.Black, 0.82f to Color.Black, 1f to Color.Transparent
                        ),
                        blendMode = BlendMode.DstIn
                    )
                }
                Unit
            }
            18 -> (o as Collection).key
            19 -> (o as RecentSearch).key
            20 -> (o as Playlist).name
            21 -> (o as RemotePlaylist).name
            // This is true only for null.
            23 -> o == null
            else -> (o as CoroutineContext.Element?) as? CoroutineDispatcher
        }
    }
