/*
 * Robolectric tests for lyrics: the lyrics view of the full player for synced, plain, missing and
 * radio cases with its offset controls, the guard that discards a late result for a song that is
 * no longer current, the LRC line parser, and the LRCLIB lookup as seen in the requests recorded
 * by Stage.server. The UI test plays songs through the view model, pauses them and seeks, then
 * reads the screen; the other tests call the view model or LyricsSource directly. Songs come from
 * YouTubeSource.search on the prepared server, and the radio comes from Stage.radio.
 */
package com.garnovo.music

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.Stage.whilePlayerRuns
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.sources.LyricLine
import com.garnovo.music.sources.LyricsSource
import com.garnovo.music.sources.YouTubeSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 9: synced and plain lyrics in the full player, and the LRCLIB lookup behind them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES-w411dp-h891dp")
class LyricsTest {
    /**
     * Compose rule from Stage, shared by the UI test.
     */
    @get:Rule
    val compose = Stage.composeRule()

    /**
     * Runs Stage.finish after every test.
     */
    @After
    fun end() = Stage.finish()

    /**
     * First search result for the query; blocks until the search returns.
     */
    private fun song(q: String) = runBlocking { YouTubeSource.search(q) }.first()
    /**
     * Polls cond while the player keeps running, for at most 20 s.
     */
    private fun until(cond: () -> Boolean) = compose.whilePlayerRuns(20_000, 10, cond)
    /**
     * Clicks the last node with the text when several show it, for example a title shown in both
     * the mini and the full player.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun theFullPlayerShowsSyncedPlainMissingAndRadioLyrics() {
        val scenario = Stage.launch()
        lateinit var vm: MainViewModel
        scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        // Startup can be slow, so the wait is up to 60 s.
        compose.waitForText("Buscar", 60_000)
        // Paused past the waiting dots: while it plays, the view follows the position on every frame,
        // and Compose under test never gets idle.
        fun play(q: String) {
            // An empty query plays the radio instead of a searched song.
            vm.play(0, listOf(q.takeIf { it.isNotEmpty() }?.let(::song) ?: Stage.radio))
            vm.player.with { it.pause() }
            vm.seekTo(5_000)
        }
        play("Corazón de Papel")
        // The full player can only be opened once the player has a current song.
        until { vm.player.state.value.current != null }
        click("Corazón de Papel")
        // Opens the lyrics tab of the full player.
        click("Letra")
        compose.waitForText("Doblé tu nombre en un corazón de papel")
        // The sync control appears only for time-tagged lyrics.
        compose.onNodeWithText("Sincronía").assertExists()

        // Tapping the fourth line seeks to it, less the lead of 350 ms and the offset.
        click("y el mar me lo devolvió mañana")
        // The offset is still zero here, so the seek lands at the line's time less 350 ms; the
        // window leaves room for a small drift.
        until { vm.player.position() in 14_450..14_500 }
        // Each press adds half a second: two presses show +1,00 s.
        click("+")
        click("+")
        compose.waitForText("+1,00 s")
        // Tapping the offset label resets it, and the Sincronía label returns.
        click("+1,00 s")
        compose.waitForText("Sincronía")
        // From zero, 11 steps of −0.5 s would reach −5.5 s, yet the screen shows −5,00 s, so the
        // offset stops at −5 s.
        repeat(11) { click("−") }
        compose.waitForText("-5,00 s")
        // The offset is kept in milliseconds.
        assertEquals(-5000L, vm.lyricsOffset.value)

        play("Carretera Vacía")
        compose.waitForText("me lleva lejos de ti")
        play("Fuego Lento")
        compose.waitForText("No encontramos la letra de esta canción.")
        play("Luz de Agosto")
        compose.waitForText("Luz de agosto en tu ventana")
        // After these song changes the offset is back at zero, no longer −5 s.
        assertEquals(0L, vm.lyricsOffset.value)
        play("")
        // A live radio gets a fixed message instead of a lookup.
        compose.waitForText("Las radios en directo no tienen letra.")
        scenario.close()
    }

    @Test
    fun aResultForAPreviousSongNeverReplacesTheCurrentOnes() {
        // The view model is built on the prepared app, with no activity.
        val vm = MainViewModel(Stage.prepare())
        val old = song("Corazón de Papel")
        val now = song("Fuego Lento")
        // Makes the state belong to the current song first.
        vm.loadLyricsForPosition(now, 0)
        // A finished load for another song must leave that state alone.
        runBlocking { vm.loadLyrics(old, 32_000) }
        // A state holding only the current song's key shows that the old result was dropped.
        assertEquals(LyricsState(now.key), vm.lyrics.value)
    }

    @Test
    fun lrcLinesGiveOneLinePerTimeTag() {
        @Suppress("UNCHECKED_CAST")
        fun parse(line: String) = MainViewModelLambda2(14)(line) as List<LyricLine>
        // Two tags give two lines with the same trimmed text; ".5" is half a second, so 00:01.5 is
        // 1,500 ms and 01:02.25 is 62,250 ms.
        assertEquals(listOf(LyricLine(1_500, "Hola"), LyricLine(62_250, "Hola")), parse("[00:01.5][01:02.25] Hola "))
        // Three fraction digits are milliseconds (3,123 ms); a tag with no fraction is whole
        // seconds (4,000 ms).
        assertEquals(listOf(LyricLine(3_123, "a"), LyricLine(4_000, "b")), parse("[00:03.123]a") + parse("[00:04]b"))
        // A colon before the hundredths is read like a dot: 00:05:07 is 5,070 ms.
        assertEquals(listOf(LyricLine(5_070, "c")), parse("[00:05:07]c"))
        // A line with no time tag gives no lines.
        assertEquals(emptyList<LyricLine>(), parse("sin marca de tiempo"))
    }

    @Test
    fun theLookupCleansTheTitleAndTriesTheExactMatchThenTheSearch() {
        Stage.prepare()
        // Requests recorded by the server; each lookup clears the list first so that it holds only
        // its own calls.
        val requests = Stage.server.requests
        fun find(title: String, artist: String, seconds: Long) = runBlocking {
            requests.clear()
            // The duration is passed in milliseconds, built from whole seconds.
            LyricsSource.find(Track(Source.YOUTUBE, "x", title, artist, null, 0, ""), seconds * 1000)
        }
        // Keeps only LRCLIB calls, dropping everything up to the first space of each record so the
        // path and query are left.
        fun lrclib() = requests.filter { it.startsWith("lrclib.net") }.map { it.substringAfter(" ") }

        // Noise in brackets and extra artists go; the exact match takes whole seconds.
        val luz = find("Luz de Agosto (feat. Dani Río) (Official Video)", "Marina Sol, Dani Río - Topic", 34)!!
        // The exact match sends the duration as whole seconds.
        assertEquals(listOf("/api/get?track_name=Luz+de+Agosto&artist_name=Marina+Sol&duration=34"), lrclib())
        assertEquals(LyricLine(4_000, "Luz de agosto en tu ventana"), luz.lines.first())

        // "Artista - Título" with no artist; no duration: straight to the search.
        val corazon = find("Marina Sol - Corazón de Papel [Remastered 2020]", "", 0)!!
        // With no duration the exact match is skipped; ó is sent encoded as UTF-8, which gives
        // %C3%B3.
        assertEquals(listOf("/api/search?track_name=Coraz%C3%B3n+de+Papel&artist_name=Marina+Sol"), lrclib())
        assertEquals(8, corazon.lines.size)
        // The lines come back in time order.
        assertTrue(corazon.lines.zipWithNext().all { (a, b) -> a.timeMs <= b.timeMs })

        // No exact match (404): the search prefers synced lyrics, and the closest duration within 8 s.
        assertEquals(4, find("Silver Morning", "The Midnight Owls & Friends", 40)!!.lines.size)
        // The exact match is tried before the search.
        assertEquals(listOf("/api/get", "/api/search"), lrclib().map { it.substringBefore("?") })
        val live = find("Silver Morning", "The Midnight Owls", 45)!!
        // At 45 s the match found is plain only, so it has no timed lines.
        assertEquals(emptyList<LyricLine>(), live.lines)
        assertTrue(live.plain!!.startsWith("Silver morning on the river (live)"))
        // At 60 s nothing found is close enough in duration, so the lookup gives null.
        assertNull(find("Silver Morning", "The Midnight Owls", 60))
        // An instrumental entry is no lyrics, exact or searched.
        assertNull(find("Guitarra del Sur", "Clara Vega", 28))
        // The instrumental entry still cost both calls: the exact match, then the search.
        assertEquals(2, lrclib().size)
    }
}
