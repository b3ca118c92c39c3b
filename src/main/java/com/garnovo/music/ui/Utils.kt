/*
 * Gathers small numeric, range, coroutine and parsing helpers together with the playback glue and
 * the lyrics UI. A Track becomes a Media3 item whose JSON is stored in its extras under one key,
 * and track() reads that JSON back from either metadata bundle. LyricsView observes the view
 * model's lyrics state for the current track key and polls the player position on every frame
 * while playing. It shifts that position by 350 ms plus the user offset and passes it to
 * SyncedLyrics, which highlights and scrolls to the active line. Tapping a line seeks back through
 * the same shift, so the tapped line becomes active.
 */
package com.garnovo.music.ui

import android.net.Uri
import android.os.Bundle
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.NullRequestDataException
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.sources.LyricLine
import java.net.ProtocolException
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import org.json.JSONObject

/** Create an [ErrorResult] from the given [request] and [throwable]. */
fun ErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
    // A NullRequestDataException means the request had no data, so fallback images are tried
    // before error images. Per-request factories are tried before the request defaults, and the
    // image stays null if every factory returns null.
    val error =
        if (throwable is NullRequestDataException) {
            request.fallbackFactory(request)
                ?: request.defaults.fallbackFactory(request)
                ?: request.errorFactory(request)
                ?: request.defaults.errorFactory(request)
        } else {
            request.errorFactory(request) ?: request.defaults.errorFactory(request)
        }
    return ErrorResult(image = error, request = request, throwable = throwable)
}

/**
 * Returns minimumValue whenever value is below it, so coerceAtLeast(3, 10) gives 10 and
 * coerceAtLeast(12, 10) gives 12.
 */
fun coerceAtLeast(value: Long, minimumValue: Long): Long = if (value < minimumValue) minimumValue else value

fun coerceAtLeast(value: Float, minimumValue: Float): Float = if (value < minimumValue) minimumValue else value

/**
 * The new step keeps the direction of the range, so step(10 downTo 1, 3) yields 10, 7, 4, 1, while
 * a non-positive step throws IllegalArgumentException.
 */
fun step(range: IntRange, step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    return IntProgression.fromClosedRange(range.first, range.last, if (range.step > 0) step else -step)
}

/**
 * The guard avoids the overflow of to - 1 when to is Int.MIN_VALUE, and returns an empty range
 * instead; until(2, 5) gives 2..4.
 */
fun until(from: Int, to: Int): IntRange =
    if (to <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(from, to - 1)

/**
 * The Int, Long, Float and Double overloads below all throw when min > max and otherwise clamp, so
 * coerceIn(15, 0, 10) gives 10.
 */
fun coerceIn(value: Int, min: Int, max: Int): Int =
    if (min > max) throw kotlin.IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    else if (value < min) min
    else if (value > max) max
    else value

fun coerceAtMost(value: Float, maximumValue: Float): Float = if (value > maximumValue) maximumValue else value

fun coerceIn(value: Long, min: Long, max: Long): Long =
    if (min > max) throw kotlin.IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    else if (value < min) min
    else if (value > max) max
    else value

fun coerceIn(value: Float, min: Float, max: Float): Float =
    if (min > max) throw kotlin.IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
    else if (value < min) min
    else if (value > max) max
    else value

fun coerceIn(value: Double, minimumValue: Double, maximumValue: Double): Double =
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    else if (value < minimumValue) minimumValue
    else if (value > maximumValue) maximumValue
    else value

/**
 * An empty range, where start > endInclusive, throws; otherwise the value is clamped to the closed
 * bounds.
 */
fun coerceIn(value: Float, range: ClosedFloatingPointRange<Float>): Float {
    if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
    else if (value < range.start) return range.start
    else if (value > range.endInclusive) return range.endInclusive
    return value
}

/**
 * Only validates its argument: any px of zero or less throws IllegalArgumentException, and nothing
 * is returned.
 */
fun Dimension(px: Int) {
    require(px > 0) { "px must be > 0." }
}

/**
 * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the identity
 * check skips that case instead of throwing.
 */
fun addSuppressed(e: Throwable, exception: Throwable) {
    if (e !== exception) e.addSuppressed(exception)
}

/**
 * TimeUnit.convert truncates toward zero and saturates at the Long bounds, so 1500 milliseconds
 * converts to 1 second.
 */
fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

/**
 * Builds a coroutine from block with receiver bound, but does not start it; the returned
 * continuation runs it when resumed, with no dispatcher interception.
 */
fun <R, T> createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>,
    block: suspend R.() -> T,
): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

fun <T> intercepted(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

/**
 * Runs block in the current thread and returns either its result or COROUTINE_SUSPENDED if it
 * suspended, in which case completion is resumed later.
 */
fun <R, T> wrapWithContinuationImpl(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Any? =
    block.startCoroutineUninterceptedOrReturn(receiver, completion)

/**
 * For 1.0 the stored bits are 0 and the exponent is 0, so the result is 1 shl 52; subnormals get
 * their bits shifted left by one instead of gaining the implicit bit.
 */
fun getSignificand(d: Double): Long {
    require(isFinite(d)) { "not a normal value" }
    val exponent = Math.getExponent(d)
    // the low 52 bits hold the stored significand
    val bits = d.toRawBits() and 0xfffffffffffffL
    // subnormal values have no implicit leading bit
    return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
}

/**
 * Math.getExponent returns 1024 for NaN and both infinities, so only those fail this check.
 */
fun isFinite(d: Double): Boolean = Math.getExponent(d) <= 1023

/**
 * Collections.singletonList returns an immutable one-element list.
 */
fun <T> listOf(element: T): List<T> = Collections.singletonList(element)

/**
 * Follows the Collection.toArray contract: when the array is larger than the collection, the slot
 * just after the last element is set to null.
 */
fun terminateCollectionToArray(collectionSize: Int, array: Array<Any?>) {
    if (collectionSize < array.size) array[collectionSize] = null
}

/** Parses an HTTP/1.x or ICY status line such as "HTTP/1.1 200 OK". */
@Throws(ProtocolException::class)
fun parse(statusLine: String): StatusLine {
    val protocol: Protocol
    val codeStart: Int
    // For "HTTP/1.1 200 OK", index 7 holds the minor version digit '1' and index 8 must be the
    // space before the code.
    if (statusLine.startsWith("HTTP/1.")) {
        if (statusLine.length < 9 || statusLine[8] != ' ') {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        codeStart = 9
        protocol =
            when (statusLine[7] - '0') {
                0 -> Protocol.HTTP_1_0
                1 -> Protocol.HTTP_1_1
                else -> throw ProtocolException("Unexpected status line: $statusLine")
            }
    } else if (statusLine.startsWith("ICY ")) {
        // Shoutcast responses are treated as HTTP/1.0
        protocol = Protocol.HTTP_1_0
        // In "ICY 200 OK", the code starts right after the four-character prefix.
        codeStart = 4
    } else {
        throw ProtocolException("Unexpected status line: $statusLine")
    }

    // Exactly three characters are read as the code, so "HTTP/1.1 200" parses with an empty
    // message.
    val codeEnd = codeStart + 3
    if (statusLine.length < codeEnd) {
        throw ProtocolException("Unexpected status line: $statusLine")
    }
    val code =
        try {
            statusLine.substring(codeStart, codeEnd).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $statusLine")
        }

    var message = ""
    // Any text after the code must be preceded by a space, and the message starts past it; in
    // "HTTP/1.1 404 Not Found" that is "Not Found".
    if (statusLine.length > codeEnd) {
        if (statusLine[codeEnd] != ' ') {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        message = statusLine.substring(codeStart + 4)
    }
    return StatusLine(protocol, code, message)
}

/**
 * YouTube tracks get a custom-scheme URI built from their id, and every other source plays its url
 * directly.
 */
fun Track.playUri(): Uri =
    Uri.parse(if (source == Source.YOUTUBE) "zaideyt://yt/$id" else url)

/**
 * The same extras bundle, holding the track's JSON, goes into both the request metadata and the
 * media metadata, so track() can recover the Track from either one.
 */
fun Track.toMediaItem(): MediaItem {
    val extras = Bundle()
    extras.putString("garnovo.track", toJson().toString())
    val uri = playUri()
    return MediaItem.Builder()
        .setMediaId(key)
        .setUri(uri)
        .setMimeType(if (hls) "application/x-mpegURL" else null)
        .setRequestMetadata(
            MediaItem.RequestMetadata.Builder()
                .setMediaUri(uri)
                .setExtras(extras)
                .build(),
        )
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .setArtist(artist.ifBlank { "" })
                .setArtworkUri(artwork?.let { Uri.parse(it) })
                .setIsPlayable(true)
                .setIsBrowsable(false)
                .setMediaType(if (isLive) MediaMetadata.MEDIA_TYPE_RADIO_STATION else MediaMetadata.MEDIA_TYPE_MUSIC)
                .setExtras(extras)
                .build(),
        )
        .build()
}

/**
 * Media metadata is checked before request metadata, and a missing key or malformed JSON yields
 * null rather than throwing.
 */
fun MediaItem.track(): Track? {
    val json =
        mediaMetadata.extras?.getString("garnovo.track")
            ?: requestMetadata.extras?.getString("garnovo.track")
            ?: return null
    return runCatching { Track.fromJson(JSONObject(json)) }.getOrNull()
}

// ===================== lyrics view =====================

/**
 * Letra sincronizada: la línea activa es la última cuyo tiempo ya pasó; tocar una línea
 * salta a su tiempo.
 */
@Composable
fun SyncedLyrics(lines: List<LyricLine>, positionMs: Long, onSeek: (Long) -> Unit) {
    // With lines at 0, 5000 and 9000 ms and position 6000, active is 1; any position before the
    // first line gives -1.
    val active = lines.indexOfLast { it.timeMs <= positionMs }
    val listState = rememberLazyListState()
    // lines must be non-empty, as LyricsView guarantees. For example, a first line at 10000 ms
    // with position 7000 is 3000 ms away, which exceeds 2500, so the waiting dots are shown.
    val beforeFirst = active < 0 && lines.first().timeMs - positionMs > 2500L

    // Dots are only added while active is -1, when the scroll target is item 0, so list indices
    // line up with lines whenever active is 0 or more.
    LaunchedEffect(active) {
        listState.scrollToItem(if (active < 0) 0 else active)
    }
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(top = 120.dp, bottom = 360.dp),
        modifier =
            Modifier.fillMaxSize()
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    // The offscreen layer lets DstIn keep only the parts of the list under the
                    // opaque middle of the gradient, fading roughly the top and bottom 15 percent.
                    drawContent()
                    // desvanece los bordes superior e inferior de la lista
                    drawRect(
                        brush =
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.15f to Color.Black,
                                0.85f to Color.Black,
                                1f to Color.Transparent,
                            ),
                        blendMode = BlendMode.DstIn,
                    )
                },
    ) {
        if (beforeFirst) {
            item { WaitingDots() }
        }
        // Keys are based on position in the list, so each row keeps its identity while the same
        // list is shown.
        itemsIndexed(lines, key = { i, _ -> "s$i" }) { i, l ->
            if (l.text.isBlank()) {
                // Blank lines render as fixed-height gaps and cannot be tapped to seek.
                Spacer(Modifier.fillMaxWidth().height(22.dp))
            } else {
                val isActive = i == active
                Text(
                    text = l.text,
                    color =
                        when {
                            isActive -> Color.White
                            // Past lines are drawn brighter than upcoming ones, and only the
                            // active line is fully opaque and bold.
                            i < active -> Color.White.copy(alpha = 0.40f)
                            else -> Color.White.copy(alpha = 0.20f)
                        },
                    fontSize = 19.sp,
                    lineHeight = 28.sp,
                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.SemiBold,
                    modifier =
                        Modifier.padding(horizontal = 6.dp, vertical = 6.dp)
                            .fillMaxWidth()
                            .clickable { onSeek(l.timeMs) },
                )
            }
        }
    }
}

/** "···" animado. */
@Composable
fun WaitingDots() {
    // All three dots share one transition, and each pulses alpha between 0.55 and 1 over 700 ms
    // per direction, starting 180 ms after the previous dot.
    val inf = rememberInfiniteTransition(label = "dots")

    // punto clásico de 14dp
    Row(
        modifier = Modifier.padding(start = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0..2) {
            val a =
                inf.animateFloat(
                    initialValue = 0.55f,
                    targetValue = 1f,
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(700, delayMillis = i * 180, easing = FastOutSlowInEasing),
                            repeatMode = RepeatMode.Reverse,
                        ),
                    label = "d$i",
                )
            Box(Modifier.size(14.dp).graphicsLayer { alpha = a.value }.clip(CircleShape).background(Color.White))
        }
    }
}

/**
 * Shows a spinner until the lyrics state matches this track, then a message, synced lyrics with an
 * offset control, or plain text. Lyrics are requested only when the track key changes, using the
 * position at that moment.
 */
@Composable
fun LyricsView(
    vm: MainViewModel,
    track: Track,
    positionMs: Long,
    playing: Boolean,
    modifier: Modifier,
) {
    val state by vm.lyrics.collectAsState()
    LaunchedEffect(track.key) { vm.loadLyricsForPosition(track, positionMs) }
    // Sigue la posición del reproductor en cada frame mientras suena, para que el scroll
    // de las letras sea suave aunque `positionMs` del caller sea discreto.
    val livePos = remember { mutableLongStateOf(vm.player.position()) }
    // withFrameMillis suspends until the next frame, so the position is read once per frame. The
    // loop ends only when playing or the track key changes and this effect is cancelled; while
    // paused, the position is read just once.
    LaunchedEffect(playing, track.key) {
        livePos.longValue = vm.player.position()
        while (playing) {
            withFrameMillis { }
            livePos.longValue = vm.player.position()
        }
    }

    // State left over from a previous track has a different key and is treated like loading.
    val lyricsState = state?.takeIf { it.key == track.key }
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when {
            lyricsState == null || lyricsState.loading -> CircularProgressIndicator(color = Z.Gold)
            lyricsState.lyrics == null -> {
                Text(
                    text =
                        if (track.isLive) {
                            "Las radios en directo no tienen letra."
                        } else {
                            "No encontramos la letra de esta canción."
                        },
                    color = Z.Muted,
                    fontSize = 16.sp,
                )
            }
            lyricsState.lyrics.lines.isNotEmpty() -> {
                // las letras van 350 ms por delante de la posición, más el ajuste del usuario
                val offset by vm.lyricsOffset.collectAsState()
                // With a user offset of +500 and live position 11150, adjusted is 12000, so a line
                // timed at 12000 becomes active.
                val adjusted = livePos.longValue + 350L + offset
                // The seek subtracts the same shift: tapping a line at 12000 with offset +500
                // seeks to 11150, which maps back to 12000.
                SyncedLyrics(lyricsState.lyrics.lines, adjusted) { vm.seekTo(it - 350L - offset) }
                Row(
                    modifier =
                        Modifier.align(Alignment.BottomEnd)
                            .padding(bottom = 6.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.35f)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "\u2212",
                        modifier = Modifier.clickable { vm.decreaseLyricsOffset() }.padding(horizontal = 14.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The label shows the offset in seconds with a sign, for example -250 ms shows
                    // as "-0.25 s"; tapping it resets the offset only when it is non-zero.
                    Text(
                        text = if (offset == 0L) "Sincronía" else "%+.2f s".format(offset / 1000f),
                        modifier = Modifier.clickable { if (offset != 0L) vm.resetLyricsOffset() },
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 12.sp,
                    )
                    Text(
                        text = "+",
                        modifier = Modifier.clickable { vm.increaseLyricsOffset() }.padding(horizontal = 14.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            else -> {
                // plano: texto scrolleable
                val plain = lyricsState.lyrics.plain.orEmpty()
                // Used when the lyrics exist but have no timed lines; a null plain text shows as
                // empty, scrolled by the user rather than following playback.
                Text(
                    text = plain,
                    color = Color.White.copy(alpha = 0.9f),
                    fontSize = 22.sp,
                    lineHeight = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Sora,
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 24.dp),
                )
            }
        }
    }
}
