/*
 * Robolectric tests of playback: tapping a song, the mini and full player controls, the song menu
 * and the queue sheet, the sleep timer, autoplay mixes, the handling of failing items, recents,
 * and saved sound settings. UI tests run inside app(), which launches MainActivity, keeps its view
 * model in a field and closes the activity when done. The field lets until() print the player
 * state when a wait fails. Other tests build MainViewModel or PlaybackEventListener directly and
 * feed them events or states by hand. Mix requests are checked through the request log of
 * Stage.server.
 */
package com.garnovo.music

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.garnovo.music.ui.toMediaItem
import com.garnovo.music.playback.PlaybackEventListener
import com.garnovo.music.Stage.radio
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.Stage.whilePlayerRuns
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.sources.YouTubeSource
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 4: the playback service, the mini and full player, the queue and the player's settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES-w411dp-h891dp")
class PlaybackTest {
    /**
     * Compose rule from Stage, shared by the UI tests.
     */
    @get:Rule
    val compose = Stage.composeRule()

    /**
     * Runs Stage.finish after every test.
     */
    @After
    fun end() = Stage.finish()

    /** Runs [body] with MainActivity launched on the stand-ins, and closes it after. */
    private fun app(body: (MainViewModel) -> Unit) = Stage.launch().use { s ->
        s.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        // Set by onActivity just above, which finishes before body runs.
        body(vm!!)
    }
    /**
     * Kept in a field so that until() can print the player state when a wait fails.
     */
    private var vm: MainViewModel? = null

    /** Waits for [cond] while the player runs (a failing load is retried after 1, 2, 3… s of its clock). */
    private fun until(what: String, ms: Long = 30_000, cond: () -> Boolean) =
        try { compose.whilePlayerRuns(ms, 50, cond) }
        catch (e: Throwable) { throw AssertionError("waited for: $what; player: ${vm?.ui()} " + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE), e) }

    /** The mini player is the song's only clickable row outside a scrolling list. */
    private fun openPlayer(title: String) {
        // A song row inside a scrollable list has a scrolling ancestor, so this matcher excludes
        // search results and queue rows.
        val mini = hasText(title) and hasClickAction() and !hasAnyAncestor(hasScrollAction())
        until("the mini player of $title", 5_000) { compose.onAllNodes(mini).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(mini).performClick()
        // The full player's header marks that it has opened.
        compose.waitForText("Reproduciendo")
    }

    /**
     * Current snapshot of the player state flow.
     */
    private fun MainViewModel.ui(): PlayerUi = player.state.value
    private fun MainViewModel.titles() = ui().queue.map { it.title }
    /** Told to play: a short stand-in song may already have ended when it's looked at. */
    private fun MainViewModel.started() = player.controller!!.playWhenReady
    private fun seen(text: String) = until(text) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Takes the last match when several nodes show the same text.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performClick()
    /**
     * Takes the last match when several controls share the description.
     */
    private fun tap(description: String) = compose.onAllNodesWithContentDescription(description).onLast().performClick()

    /** Searches as a user does, from the Buscar tab. */
    private fun search(q: String, wait: String) {
        // Startup can be slow, so the first wait is up to 60 s.
        compose.waitForText("Buscar", 60_000)
        compose.onAllNodesWithText("Buscar").onLast().performClick()
        // Lets the tab switch settle so that the search field exists before text is typed into it.
        compose.waitForIdle()
        compose.onNode(hasSetTextAction()).performTextInput(q)
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText(wait)
    }

    /**
     * Blocks on the search and returns all of its results.
     */
    private fun songs(q: String) = runBlocking { YouTubeSource.search(q) }

    @Test
    fun aTappedSongPlaysInTheMiniAndFullPlayerWithItsControls() {
        app { vm ->
            search("Marina Sol", "Verano Eterno")
            // The first node with the title is the search result row.
            compose.onAllNodesWithText("Corazón de Papel").onFirst().performClick()
            until("playing") { vm.ui().isPlaying && vm.ui().current?.title == "Corazón de Papel" }
            // Tapping a result queues the whole result list.
            assertEquals(listOf("Corazón de Papel", "Mar de Fondo", "Verano Eterno"), vm.titles())
            val start = vm.player.position()
            // Playback must move more than 1 s past where it stood.
            until("the position advances") { vm.player.position() > start + 1000 }
            tap("Pausar") // the mini player's
            until("paused") { !vm.ui().isPlaying }
            // The stream chosen by score(): Opus 160 kbps over the 128 kbps AAC one.
            assertEquals("OPUS 160 kbps", YouTubeSource.qualityOf("msCorazon01", false))

            openPlayer("Corazón de Papel")
            // The tag names the format that the player reports for the stream actually playing.
            compose.waitForText("PCM · 16-bit / 44,1 kHz")
            tap("Siguiente")
            until("next") { vm.ui().index == 1 }
            tap("Anterior")
            until("previous") { vm.ui().index == 0 }
            // Half the song's length lands between 15 and 17 s, and the position label reads 0:16.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
            until("seek to the middle") { vm.player.position() in 15_000..17_000 }
            compose.waitForText("0:16")
            tap("Reproducir")
            until("playing again") { vm.ui().isPlaying }

            // Each tap moves to the next mode: OFF to ALL, ALL to ONE, ONE back to OFF.
            val modes = (1..3).map { tap("Repetir"); compose.waitForIdle(); vm.player.controller!!.repeatMode }
            assertEquals(listOf(Player.REPEAT_MODE_ALL, Player.REPEAT_MODE_ONE, Player.REPEAT_MODE_OFF), modes)
            tap("Aleatorio")
            until("shuffle") { vm.ui().shuffle }
        }
    }

    @Test
    fun theSongMenuQueuesAndTheQueueSheetReordersRemovesAndSkips() {
        app { vm ->
            search("Marina Sol", "Verano Eterno")
            // Unlike the shared menu helper, this one clicks the button directly and waits for
            // idle after choosing the item.
            fun menu(row: Int, item: String) {
                compose.onAllNodesWithContentDescription("Opciones")[row].performClick()
                compose.waitForText(item)
                click(item)
                compose.waitForIdle()
            }
            // Autoplay off, so no mix is appended and the queue holds only what the menu adds.
            vm.autoplay.value = false
            // With nothing queued, "Añadir a la cola" starts a new queue with the song.
            menu(0, "Añadir a la cola")
            until("a new queue") { vm.titles() == listOf("Corazón de Papel") && vm.started() }
            vm.player.with { it.pause() } // the queue stays as it is while the menu adds to it
            // Goes to the end of the queue: Corazón, Verano.
            menu(2, "Añadir a la cola")
            // Goes right after the current song: Corazón, Mar, Verano.
            menu(1, "Reproducir después")
            until("queued") { vm.titles() == listOf("Corazón de Papel", "Mar de Fondo", "Verano Eterno") }

            openPlayer("Corazón de Papel")
            tap("Cola")
            compose.waitForText("Cola de reproducción")
            // The second ▲ moves Verano Eterno above Mar de Fondo.
            compose.onAllNodesWithText("▲")[1].performClick()
            until("moved up") { vm.titles() == listOf("Corazón de Papel", "Verano Eterno", "Mar de Fondo") }
            // The third Quitar removes Mar de Fondo, now the third row.
            compose.onAllNodesWithContentDescription("Quitar")[2].performClick()
            until("removed") { vm.titles() == listOf("Corazón de Papel", "Verano Eterno") }
            // The queue's own row: the sheet is a window of its own, and the order of windows isn't fixed.
            compose.onNode(hasText("Verano Eterno") and hasAnyChild(hasContentDescription("Quitar"))).performClick()
            until("skipped") { vm.ui().index == 1 && vm.started() }
        }
    }

    @Test
    fun theSleepTimerPausesWhenItsTimePasses() {
        app { vm ->
            vm.player.with { it.repeatMode = Player.REPEAT_MODE_ONE }
            vm.play(0, songs("Corazón de Papel"))
            until("playing") { vm.ui().isPlaying }
            openPlayer("Corazón de Papel")
            tap("Temporizador")
            click("Apagar en 15 minutos")
            compose.waitForText("Apagar en 15 minutos")
            tap("Cerrar")
            // Advancing the main looper's clock fires the timer without waiting in real time.
            val looper = shadowOf(Looper.getMainLooper())
            // At 14 minutes it is still playing.
            looper.idleFor(Duration.ofMinutes(14))
            assertTrue(vm.ui().isPlaying)
            // At 15 minutes and 1 second the timer is past its time.
            looper.idleFor(Duration.ofSeconds(61))
            until("paused") { !vm.ui().isPlaying }
            // The timer clears itself once it has paused playback.
            assertNull(vm.sleepAt.value)
        }
    }

    @Test
    fun autoplayAppendsTheSongsMixOnceWhenTheLastSongPlays() {
        app { vm ->
            vm.autoplay.value = true
            search("Corazón de Papel", "Marina Sol")
            until("the songs") { compose.onAllNodesWithContentDescription("Opciones").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithContentDescription("Opciones")[0].performClick()
            click("Escuchar en el teléfono")
            // The mix of the song less what is queued: the artist's songs, then the genre's (pop).
            val mix = listOf("Corazón de Papel", "Mar de Fondo", "Verano Eterno", "Luz de Agosto (feat. Dani Río) (Official Video)",
                "Fuego Lento", "Bailando Sola")
            // The queue holds the song and then its mix, without repeating the song.
            until("mix appended") { vm.titles() == mix }
            vm.toggle()
            // Pause and play again while still on the last song.
            vm.toggle()
            compose.waitForIdle()
            // The mix is fetched once per song: RDAMVM followed by the song id. The pause and play
            // above cause no second request.
            assertEquals(1, Stage.server.requests.count { "list=RDAMVMmsCorazon01" in it })
        }
    }

    @Test
    fun aFailingItemSaysSoAndSkipsButNotAfterFourInARow() {
        val app = Stage.prepare() as GarnovoApp
        // Cast because setMediaItems and currentMediaItemIndex are called on the player directly.
        val player = Stage.session()!!.player as ExoPlayer
        // The service's own listener answers the player's errors; this one is driven by hand, and the
        // main looper is never run, so that no real load of the player's interferes.
        val listener = PlaybackEventListener(player, app, Stage.service)
        val said = mutableListOf<String>()
        // An unconfined collector records each message as soon as it is emitted, without running
        // the main looper.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { app.playerMessages.collect { said += it } }
        // Three songs, one more, and the radio last: five items.
        val queue = songs("Marina Sol") + songs("Fuego Lento").take(1) + radio
        assertEquals(5, queue.size)
        player.setMediaItems(queue.map { it.toMediaItem() })
        // Each call reports a network failure on the current item.
        fun fail() = listener.onPlayerError(PlaybackException("stand-in", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))

        repeat(4) { fail() }
        // Skips move from item 0 to item 3; the fourth failure leaves the index there.
        assertEquals(3, player.currentMediaItemIndex) // three skips; the fourth failure in a row stays
        // One message per failure, naming the item that failed.
        assertEquals(queue.take(4).map { "No pude reproducir «${it.title}». Paso a la siguiente." }, said)
        // A start resets the count of failures in a row.
        listener.onIsPlayingChanged(true) // a start ends the streak
        fail()
        // With the count reset, the failure skips to the radio.
        assertEquals(4, player.currentMediaItemIndex)
        fail() // the radio, the last item
        // At the radio, the last item, a failure does not move the index.
        assertEquals(4, player.currentMediaItemIndex)
        // A failing radio gets its own message.
        assertEquals("La emisora «Onda Luz FM» no responde ahora mismo.", said.last())
        listening.cancel()
    }

    @Test
    fun autoplayRules() {
        // Stored in the field so that until() can print its state.
        val vm = MainViewModel(Stage.prepare()).also { this.vm = it }
        val song = songs("Fuego Lento").first()
        val local = Track(Source.LOCAL, "7", "Silver Morning", "The Midnight Owls", null, 31_000, "content://media/7")
        // Feeds a player state through AppFlowCollector(7, vm, Unit), as the view model would
        // receive it; by default the track is the only item of the queue.
        fun emit(t: Track, queue: List<Track> = listOf(t), index: Int = queue.indexOf(t)) = runBlocking {
            AppFlowCollector(7, vm, Unit).emit(PlayerUi(t, true, false, 1, 0, false, queue, index, null))
        }
        // Mix ids taken from the list= parameter of each recorded request.
        fun mixes() = Stage.server.requests.filter { "list=RD" in it }.map { it.substringAfter("list=").substringBefore("&") }
        emit(song, listOf(song, radio), 0) // not the last item
        emit(radio) // live
        vm.autoplay.value = false
        emit(song)
        // No mix for a song that is not last, for a live radio, or while autoplay is off.
        assertEquals(emptyList<String>(), mixes())
        vm.autoplay.value = true
        emit(song)
        // Repeating the same state does not fetch a second mix.
        emit(song) // once per song
        emit(local) // another source: its YouTube match seeds the mix
        // Worked: Fuego Lento's mix, then the mix of the local song's YouTube match.
        assertEquals(listOf("RDAMVMdrFuegoLen1", "RDAMVMmoSilverMo1"), mixes())
    }

    @Test
    fun aPlayedSongJoinsTheRecentsAtTheEndWithoutRepeatsAndAtMost40() {
        val vm = MainViewModel(Stage.prepare()).also { this.vm = it }
        // The first two search results.
        val (corazon, mar) = songs("Marina Sol")
        // Forty recents whose sixth entry is the song that will be played second.
        val old = (0 until 40).map { corazon.copy(id = "old$it") }.toMutableList().apply { this[5] = corazon }
        vm.library._recents.value = old
        vm.play(0, listOf(mar, corazon))
        val recents = vm.library.recents
        until("the first") { recents.value.last() == mar }
        vm.next()
        until("the second") { recents.value.last() == corazon }
        // Worked: adding Mar makes 41 entries, so old0 drops out; Corazón is already in the list,
        // so it moves to the end and the list stays at 40.
        assertEquals(old.drop(1).filter { it != corazon } + mar + corazon, recents.value)
    }

    @Test
    fun theSoundSettingsAreSavedAndReadAgainAtTheNextStart() {
        app { vm ->
            compose.waitForText("Buscar", 60_000)
            tap("Sonido")
            compose.waitForText("Audio espacial")
            fun spatialization() = Stage.session()!!.player.audioAttributes.spatializationBehavior
            // AUTO is the value set when the service started.
            assertEquals(C.SPATIALIZATION_BEHAVIOR_AUTO, spatialization()) // applied once at the service's start
            // Each click switches one setting off.
            listOf("Alta calidad", "Audio espacial", "Autoplay").forEach(::click)
            compose.waitForIdle()
            // Turning spatial audio off reaches the player at once.
            assertEquals(C.SPATIALIZATION_BEHAVIOR_NEVER, spatialization())
            // A new view model on the same app reads the saved preferences, which stand in for the
            // next start.
            val next = MainViewModel(vm.zApp)
            // All three settings read back as off.
            assertEquals(listOf(false, false, false), listOf(next.highQuality.value, next.spatial.value, next.autoplay.value))
            // Robolectric keeps the preferences for the next tests in this process.
            vm.prefs.edit().clear().commit()
        }
    }
}
