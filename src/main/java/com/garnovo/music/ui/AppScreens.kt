/*
 * Defines the app's top-level Compose screens and a set of standalone numeric, byte, bitmap and
 * coroutine helpers. App collects the model's tab, page stack, player and update flows, then shows
 * either the newest pushed collection page or the screen for the current tab, with a player bar
 * and an update dialog on top. CollectionScreen, SearchScreen and RecentRow turn model state into
 * lazy lists and send clicks back as model calls. The helpers below them share no state. Each
 * checks its own inputs and either returns a value or throws.
 */
package com.garnovo.music.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.rounded.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garnovo.music.CollectionPage
import com.garnovo.music.MainViewModel
import com.garnovo.music.SearchUi
import com.garnovo.music.Tab
import com.garnovo.music.Target
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi
import java.io.Closeable
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Any change to the collected flows recomposes the whole tree, so the screen always shows the
 * newest model state. model.start and model.launch each run once, when App first enters
 * composition, because their effects are keyed on Unit.
 */
@Composable
fun App(model: MainViewModel) {
    val tab by model.tab.collectAsState()
    val garnovo by model.garnovo.collectAsState()
    val update by model.update.collectAsState()
    val pages by model.pages.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    var updateOpen by remember { mutableStateOf(false) }

    val context = LocalContext.current
    LaunchedEffect(Unit) {
        model.start(scope, snackbar)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
    // removed on dispose. Without that removal, an owner that outlives this composition would keep
    // calling model.onResume.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) model.onResume()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The result callback is empty, so whatever the launched activity returns is ignored here. The
    // launcher is only handed to the model.
    val managePermission = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    LaunchedEffect(Unit) {
        model.launch(managePermission)
    }

    // At most one of these three handlers is enabled at a time. An open update flag wins, then a
    // non-empty page stack, then a tab other than HOME. On HOME with no pages and no update flag,
    // none is enabled and back goes to the activity.
    BackHandler(!updateOpen && tab != Tab.HOME && pages.isEmpty()) {
        model.selectTab(Tab.HOME)
    }
    BackHandler(!updateOpen && pages.isNotEmpty()) {
        model.back()
    }
    // updateOpen is set only by the settings page callback. In this composable it does nothing but
    // decide which back handler is active.
    BackHandler(updateOpen) { updateOpen = false }

    CompositionLocalProvider(LocalContentColor provides Z.Text) {
        Scaffold(
            containerColor = Z.Bg,
            snackbarHost = { SnackbarHost(snackbar) },
        ) { padding ->
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) {
                    // The newest pushed page covers whatever tab is selected, so backing out of
                    // pages returns to the same tab.
                    pages.lastOrNull()?.let {
                        CollectionScreen(model, it, padding)
                    } ?: when (tab) {
                        Tab.HOME -> HomeScreen(model, padding)
                        Tab.SEARCH -> SearchScreen(model, padding)
                        Tab.LIBRARY -> LibraryScreen(model, padding)
                        Tab.GARNOVO -> GarnovoScreen(model, padding)
                    }
                }
                // The player bar under the screen.
                MiniPlayer(model, onExpand = {})
            }
        }
    }

    // The dialog stays up as long as the model exposes update info. Dismissing it from outside,
    // pressing "Ahora no" and a finished install all depend on the model clearing that value.
    update?.let { info ->
        AlertDialog(
            onDismissRequest = { model.dismissUpdate() },
            confirmButton = {
                TextButton(onClick = { model.installUpdate(context, info) }) { Text("Actualizar") }
            },
            dismissButton = {
                TextButton(onClick = { model.dismissUpdate() }) { Text("Ahora no") }
            },
            title = { Text(info.name) },
            text = { Text(info.notes) },
            containerColor = Z.Surface,
        )
    }
}

/**
 * Lays out a header, then exactly one of three bodies: a spinner, an empty-state message, or the
 * track rows. page.error is shown as a footer only when tracks exist. menu holds the track whose
 * menu is open; setting it to null closes the menu.
 * The page's albums follow under page.shelfTitle.
 */
@Composable
fun CollectionScreen(vm: MainViewModel, page: CollectionPage, contentPadding: PaddingValues) {
    val state by vm.player.state.collectAsState()
    var menu by remember { mutableStateOf<Track?>(null) }
    val collection = page.collection
    val artist = collection.kind == CollectionKind.ARTIST
    // Total length in milliseconds. For example, tracks of 180000 and 240000 give 420000. An empty
    // page gives 0.
    val totalMillis = page.tracks.sumOf { it.durationMs }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Z.Bg),
        contentPadding = contentPadding,
    ) {
        // For artist pages, play and shuffle are null and saved is always false. Because &&
        // short-circuits, the saved list is not read at all for artists.
        item(key = "header") {
            CollectionHeader(
                collection = collection,
                trackCount = page.tracks.size,
                totalMillis = totalMillis,
                saved = !artist && vm.saved.collectAsState().value
                    .any { it.kind == collection.kind && it.key == collection.key },
                loading = page.loading,
                onPlay = if (artist) null else {
                    { vm.play(0, page.tracks) }
                },
                onShuffle = if (artist) null else {
                    { vm.play(0, page.tracks.shuffled()) }
                },
                onSave = { vm.save(collection) },
                onBack = { vm.back() },
            )
        }
        val note = page.error
        // A page that is loading but already has tracks skips the spinner and keeps showing its
        // rows. A page with no tracks, not loading and no message gets an empty body.
        if (page.loading && page.tracks.isEmpty()) {
            item(key = "loading") {
                Box(
                    Modifier.fillMaxWidth().padding(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Z.Gold,
                            strokeWidth = 3.dp,
                        )
                        Spacer(Modifier.height(12.dp))
                        Text("Cargando…", color = Z.Muted)
                    }
                }
            }
        } else if (note != null && page.tracks.isEmpty()) {
            item(key = "empty") {
                Text(
                    note,
                    Modifier.padding(24.dp).fillMaxWidth(),
                    color = Z.Muted,
                )
            }
        } else {
            // No keys: a playlist may hold the same song twice. A tap plays the page from that row.
            itemsIndexed(page.tracks) { i, track ->
                TrackRow(
                    track = track,
                    active = state.current == track,
                    playing = state.isPlaying,
                    onClick = TrackPlayAction(vm, page, i, 1),
                    onMore = { menu = track },
                )
            }
        }
        if (note != null && page.tracks.isNotEmpty()) {
            item(key = "message") {
                Text(
                    note,
                    Modifier.padding(16.dp).fillMaxWidth(),
                    color = Z.Muted,
                )
            }
        }
        if (page.albums.isNotEmpty()) {
            item(key = "shelfTitle") { SectionTitle(page.shelfTitle, Modifier.padding(top = 18.dp)) }
            item(key = "albums") { CollectionShelf(page.albums, vm, focusText = false) }
        }
        item(key = "spacer") { Spacer(Modifier.height(24.dp)) }
    }
    menu?.let { track ->
        TrackMenu(track, vm) { menu = null }
    }
}

/**
 * A row of collection cards; tapping one opens it, recorded as a recent search when focusText (the
 * fromSearch flag) is set.
 */
@Composable
fun CollectionShelf(
    list: List<Collection>,
    vm: MainViewModel,
    width: Dp = 148.dp,
    focusText: Boolean = true,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        ShelfContentBuilder(list, vm, focusText, width.value)(this)
    }
}

/**
 * Builds the title, subtitle, artwork and rounding for each kind of recent entry. Tapping the row
 * reopens the entry; the close button removes it through the model.
 */
@Composable
fun RecentRow(model: MainViewModel, item: RecentSearch) {
    val display = when (item) {
        is RecentSearch.Query -> Quad(item.text, "Búsqueda", null, true)
        is RecentSearch.Song ->
            Quad(
                item.track.title,
                "Canción · ${item.track.artist.ifBlank { "" }}",
                item.track.artwork,
                false,
            )
        is RecentSearch.Group ->
            Quad(
                item.collection.title,
                if (item.collection.kind == CollectionKind.ARTIST) "Artista"
                else "${item.collection.kind.label} · ${item.collection.subtitle}",
                item.collection.artwork,
                item.collection.kind == CollectionKind.ARTIST,
            )
    }
    Row(
        Modifier.fillMaxWidth()
            .clickable { model.open(item) }
            .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Queries have no artwork, so they get a circular history icon instead. Every other kind
        // uses the artwork URL.
        if (item is RecentSearch.Query) {
            Box(
                Modifier.size(52.dp).clip(CircleShape).background(Z.Surface2),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.History, null, tint = Z.Muted)
            }
        } else {
            // A 26dp radius on a 52dp image gives a full circle. That applies to artists; songs
            // and other collections get 10dp corners.
            Artwork(
                url = display.c,
                size = 52.dp,
                radius = if (display.d) 26.dp else 10.dp,
            )
        }
        Column(
            Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(display.a, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
            Text(display.b, color = Z.Muted, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 13.sp)
        }
        IconButton(onClick = { model.remove(item) }) {
            Icon(Icons.Default.Close, "Eliminar", tint = Z.Muted)
        }
    }
}

/** The four display fields of a recent row: title, subtitle, artwork URL and round artwork. */
private data class Quad(val a: String, val b: String, val c: String?, val d: Boolean)

/**
 * Hosts SearchContentBuilder's content: the search header, the loading bar, the GARNOVO badge,
 * then one of loading, recent searches, error, nothing found or the result sections. The states
 * are the collected flows (collectAsState hands back a MutableState) that the content reads.
 */
@Composable
fun SearchScreen(vm: MainViewModel, contentPadding: PaddingValues) {
    val search = vm.search.collectAsState() as MutableState<SearchUi>
    val target = vm.target.collectAsState() as MutableState<Target>
    val state = vm.player.state.collectAsState() as MutableState<PlayerUi>
    val recent = vm.library.searches.collectAsState() as MutableState<List<RecentSearch>>
    val keyboard = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val menuState = remember { mutableStateOf<Track?>(null) }
    var menu by menuState
    val results = search.value.results
    // Keyed on results, so every new result list starts out collapsed again, even if the previous
    // one was expanded.
    val times = remember(results) { mutableStateOf(false) }

    // Cierra el teclado y lanza la búsqueda.
    val submit = {
        keyboardController?.hide()
        keyboard.clearFocus()
        vm.submit()
    }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = contentPadding) {
        SearchContentBuilder(vm, submit, search, target, recent, times, state, menuState)(this)
        item { Spacer(Modifier.height(24.dp)) }
    }

    menu?.let { track ->
        TrackMenu(track, vm) { menu = null }
    }
}

/**
 * Compares length bytes one by one and stops at the first mismatch. A length of 0 returns true. An
 * index outside either array throws ArrayIndexOutOfBoundsException.
 */
fun arrayRangeEquals(a: ByteArray, aFromIndex: Int, b: ByteArray, bFromIndex: Int, length: Int): Boolean {
    var i = 0
    while (i < length) {
        if (a[aFromIndex + i] != b[bFromIndex + i]) return false
        i++
    }
    return true
}

/**
 * OR-ing offset and count sets the sign bit if either one is negative. Comparing arrayLength -
 * offset with count avoids overflowing offset + count. For example, size 10, offset 8, count 3
 * fails because 2 < 3.
 */
fun checkOffsetAndCount(arrayLength: Long, offset: Long, count: Long) {
    if ((offset or count) < 0L || offset > arrayLength || arrayLength - offset < count) {
        throw ArrayIndexOutOfBoundsException("size=$arrayLength offset=$offset byteCount=$count")
    }
}

/**
 * Character.MIN_RADIX and MAX_RADIX are 2 and 36. Any radix outside them throws
 * IllegalArgumentException.
 */
fun checkRadix(radix: Int) {
    require(radix in Character.MIN_RADIX..Character.MAX_RADIX) {
        "radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}"
    }
}

/**
 * Overflow can only happen when a and b have the same sign and the sum's sign differs from theirs.
 * Opposite signs, or a sum that keeps a's sign, return the wrapped sum as is.
 */
fun checkedAdd(a: Long, b: Long): Long {
    val naiveSum = a + b
    if ((a xor b) < 0 || (a xor naiveSum) >= 0) return naiveSum
    throw ArithmeticException("overflow: checkedAdd($a, $b)")
}

/**
 * With no pending exception, an error from close propagates. With a pending cause, an error from
 * close is added to that cause as suppressed, so the original exception stays primary. A null
 * closeable does nothing.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) = when {
    closeable == null -> {}
    cause == null -> closeable.close()
    else -> try {
        closeable.close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}

/**
 * Divides p by q using Java truncation, then adjusts the quotient by one toward the sign of the
 * true result when the mode needs it. The term p xor q shr 63 or 1 is -1 when p and q differ in
 * sign and 1 otherwise. For example, with p = -7 and q = 2, div is -3 and rem is -1: FLOOR gives
 * -4 and CEILING gives -3.
 */
fun divide(p: Long, q: Long, mode: RoundingMode): Long {
    var div = p / q // throws if q == 0
    val rem = p - q * div // equals p % q
    if (rem == 0L) {
        return div
    }
    // Normal Java division rounds towards 0, consistent with RoundingMode.DOWN.
    when (mode) {
        // An exact division has already returned above, so reaching this branch always means
        // rounding was needed.
        RoundingMode.UNNECESSARY -> {
            if (rem != 0L) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
            return div
        }
        RoundingMode.DOWN -> {
            return div
        }
        RoundingMode.FLOOR -> {
            return if ((p xor q shr Long.SIZE_BITS - 1 or 1) < 0) div + (p xor q shr Long.SIZE_BITS - 1 or 1) else div
        }
        RoundingMode.UP -> {
            return div + (p xor q shr Long.SIZE_BITS - 1 or 1).toLong()
        }
        RoundingMode.CEILING -> {
            return if ((p xor q shr Long.SIZE_BITS - 1 or 1) > 0) div + (p xor q shr Long.SIZE_BITS - 1 or 1) else div
        }
        // For example, p = 7 and q = 2 give div 3 and rem 1. Then cmpRemToHalfDivisor is 1 - (2 -
        // 1) = 0, exactly half. HALF_UP gives 4, HALF_EVEN gives 4 because 3 is odd, and HALF_DOWN
        // gives 3.
        RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
            val absRem = abs(rem)
            val cmpRemToHalfDivisor = absRem - (abs(q) - absRem)
            // subtracting two nonnegative longs can't overflow
            // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
            if (cmpRemToHalfDivisor == 0L) { // exactly on the half mark
                if (mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && div and 1L != 0L) {
                    div += (p xor q shr Long.SIZE_BITS - 1 or 1).toLong()
                }
            } else if (cmpRemToHalfDivisor > 0L) { // closer to the UP value
                return div + (p xor q shr Long.SIZE_BITS - 1 or 1).toLong()
            } else { // closer to the DOWN value
                return div
            }
        }
        else -> throw AssertionError()
    }
    return div
}

/**
 * A null-safe equality check. Two nulls are equal; null and non-null are not; otherwise it falls
 * back to ==.
 */
fun equal(a: Any?, b: Any?): Boolean = a === b || a != null && a == b

/**
 * Ignoring case, the characters are compared by their uppercase forms, then by the lowercase forms
 * of those. Some characters only match in the second comparison.
 */
fun equals(first: Char, second: Char, ignoreCase: Boolean) = when {
    first == second -> true
    !ignoreCase -> false
    else -> {
        val firstUpper = first.uppercaseChar()
        val secondUpper = second.uppercaseChar()
        firstUpper == secondUpper || firstUpper.lowercaseChar() == secondUpper.lowercaseChar()
    }
}

/**
 * Binary GCD. Shared factors of two are set aside, the odd parts are reduced by repeated
 * subtraction, and the factors of two are restored at the end. A zero input returns the other
 * value.
 */
fun gcd(a: Long, b: Long): Long {
    if (a == 0L) return b
    if (b == 0L) return a // base case

    val aTwos = a.countTrailingZeroBits()
    var aTemp = a shr aTwos

    val bTwos = b.countTrailingZeroBits()
    var bTemp = b shr bTwos

    while (aTemp != bTemp) {
        val delta = aTemp - bTemp

        // all ones if aTemp < bTemp
        val mask = delta shr (Long.SIZE_BITS - 1)
        val minTemp = mask and delta
        val maxTemp = delta - minTemp - minTemp

        bTemp += minTemp // b is now min(a, b)
        // invariant: gcd has not changed

        aTemp = maxTemp shr maxTemp.countTrailingZeroBits()
        // invariant: gcd has not changed
    }
    return aTemp shl minOf(aTwos, bTwos)
}

/**
 * A character counts as whitespace if either Java check accepts it. This includes space separators
 * that Character.isWhitespace alone rejects.
 */
fun isWhitespace(code: Char) = Character.isWhitespace(code) || Character.isSpaceChar(code)

/**
 * Returns a times b, or Long.MAX_VALUE or Long.MIN_VALUE when the product would overflow. The sign
 * of that limit follows the signs of the inputs.
 */
fun saturatedMultiply(a: Long, b: Long): Long {
    // The leading zeros and ones of both factors bound the bit length of the product.
    val lead = a.countLeadingZeroBits() +
        a.inv().countLeadingZeroBits() +
        b.countLeadingZeroBits() +
        b.inv().countLeadingZeroBits()
    if (lead > Long.SIZE_BITS + 1) {
        // The product certainly fits in a long.
        return a * b
    }

    // Long.MAX_VALUE, or Long.MIN_VALUE when the signs differ
    val overflow = Long.MAX_VALUE + (a xor b).ushr(Long.SIZE_BITS - 1)

    // Below 64 leading bits the product surely overflows. Long.MIN_VALUE times a negative number
    // also overflows, and the division check below would not catch it.
    if (lead < Long.SIZE_BITS ||
        b == Long.MIN_VALUE && a < 0
    ) {
        return overflow
    }

    val result = a * b
    // Division undoes the multiplication only if nothing wrapped. a == 0 is checked first so the
    // division cannot divide by zero.
    if (a == 0L || result / a == b) {
        return result
    }
    return overflow
}

/**
 * Repeated elements collapse and first-occurrence order is kept. One element gives a singleton
 * set, and no elements give the empty set.
 */
fun setOf(vararg elements: Any?): Set<Any?> = when (elements.size) {
    0 -> emptySet()
    1 -> java.util.Collections.singleton(elements[0])
    else -> elements.toCollection(LinkedHashSet(elements.size))
}

/**
 * Formats the integer as unsigned hex with no leading zeros. Negative numbers give eight digits.
 * Zero returns early, because otherwise the loop would skip all eight zero digits and leave an
 * empty string.
 */
fun toHexString(i: Int): String {
    if (i == 0) {
        return "0"
    }

    val buf = CharArray(8)
    val HEX_DIGIT_CHARS = "0123456789abcdef"
    // Each nibble is masked with 0x0f, so it makes no difference that some lines use shr and
    // others ushr.
    buf[0] = HEX_DIGIT_CHARS[i ushr 28 and 0x0f]
    buf[1] = HEX_DIGIT_CHARS[i ushr 24 and 0x0f]
    buf[2] = HEX_DIGIT_CHARS[i ushr 20 and 0x0f]
    buf[3] = HEX_DIGIT_CHARS[i shr 16 and 0x0f]
    buf[4] = HEX_DIGIT_CHARS[i shr 12 and 0x0f]
    buf[5] = HEX_DIGIT_CHARS[i shr 8 and 0x0f]
    buf[6] = HEX_DIGIT_CHARS[i shr 4 and 0x0f]
    buf[7] = HEX_DIGIT_CHARS[i and 0x0f]

    // Skip leading zeros.
    var start = 0
    // For example, 255 fills only the last two slots with nonzero digits, so start stops at 6 and
    // two characters are returned.
    while (start < 8 && buf[start] == '0') {
        start++
    }

    return buf.concatToString(start, 8)
}
