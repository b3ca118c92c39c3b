/*
 * Robolectric tests of search and of shared links. Most tests start from Stage.launch, which
 * resets the stub server, the preferences and the playback service, and then drive the Compose
 * screen. They check MainViewModel state after each step. The offlineHosts and offline flags of
 * Stage.server make single sources or all of them fail. mergeRules and the recent-search test call
 * SearchUi, SearchFilter and Library directly, with no activity launched.
 */
package com.garnovo.music

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.data.Library
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Browse.TALL)
class SearchTest {
    /**
     * The rule is an empty compose rule, so each test launches its own activity through
     * ActivityScenario and the rule only drives and waits on what that activity shows.
     */
    @get:Rule
    val compose = Stage.composeRule()

    /**
     * The same string is matched on screen and against search.error, so the view model must set
     * exactly this text when every source failed.
     */
    private val failed = "No se pudo buscar. Revisa tu conexión e inténtalo de nuevo."

    /**
     * onNode throws unless exactly one node has a set-text action, so the search screen must be
     * open with one field. Typed text goes into whatever the field holds, which is why callers
     * click "Borrar" before each later search.
     */
    private fun searchFor(s: ActivityScenario<MainActivity>, q: String) {
        compose.onNode(hasSetTextAction()).performTextInput(q)
        compose.onNode(hasSetTextAction()).performImeAction()
        // The search counts as done only when searched is true and loading is false. waitForIdle
        // then lets the screen catch up with that state.
        Browse.until { Browse.vm(s).search.value.run { searched && !loading } }
        compose.waitForIdle()
    }

    /**
     * The title goes in as both of the first two string arguments, and the remaining arguments are
     * fixed, so tracks built here differ only by source, title and artist.
     */
    private fun track(source: Source, title: String, artist: String) = Track(source, title, title, artist, null, 0, "")

    @Test
    fun searchShowsEverySectionInOrderThenOpensAndPlaysWhatIsTapped() {
        val s = Stage.launch()
        compose.waitForText("éxitos del momento", 60_000)
        compose.onNodeWithText("Buscar").performClick()
        searchFor(s, "los faroles")
        val sections = arrayOf("Artistas", "Canciones", "Álbumes", "Alta resolución", "Playlists", "Radios")
        // The expected value is the first four names, so for this query compose.order must report
        // Artistas, Canciones, Álbumes and Alta resolución in that order, and nothing for
        // Playlists or Radios.
        with(Browse) { assertEquals(sections.take(4), compose.order(*sections)) }
        // Stage.texts walks the unmerged tree, so the full title must be the text of one node as
        // shown.
        assertTrue("Los Faroles Live at Sala Apolo on 2019-06-21" in compose.texts())

        compose.onNodeWithContentDescription("Borrar").performClick()
        searchFor(s, "Marina Sol")
        val vm = Browse.vm(s)
        compose.onAllNodesWithText("Corazón de Papel")[1].performClick() // the album's card, under the song
        compose.waitForText("3 canciones")
        // Opening the album pushes exactly one page, since single() throws otherwise, and that
        // page holds the album's collection id. "3 canciones" waits for its track count to load.
        assertEquals("OLAK5uy_gnvCorazonDePapel", vm.pages.value.single().collection.id)
        s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Verano Eterno").performClick()
        assertEquals("Verano Eterno", Browse.firstPlayed(vm))
        // The queue must start with every search result, in order. Because take(3) must equal
        // results, this query gives at most three songs, or exactly as many as the queue holds.
        assertEquals(vm.search.value.results, vm.player.state.value.queue.take(3))

        compose.onNodeWithContentDescription("Borrar").performClick()
        compose.waitForText("Búsquedas recientes")
        val recents = arrayOf("los faroles", "Marina Sol", "Corazón de Papel", "Verano Eterno")
        // Recent searches list oldest first. Typed queries, the album that was opened and the song
        // that was played are all recorded.
        with(Browse) { assertEquals(recents.toList(), compose.order(*recents)) }
        compose.onNodeWithText("los faroles").performClick()
        // Tapping a recent query runs it again. The wait checks the query text too, so a state
        // left from an earlier search can't satisfy it.
        Browse.until { vm.search.value.run { query == "los faroles" && searched && !loading } }
        assertEquals("Los Faroles", vm.search.value.artists.single().title)

        compose.onNodeWithContentDescription("Borrar").performClick()
        // The text is a watch link, so the search returns the one linked song instead of matching
        // words.
        searchFor(s, "https://www.youtube.com/watch?v=msCorazon01") // a link: that one song
        assertEquals(listOf("Corazón de Papel"), vm.search.value.results.map { it.title })
    }

    @Test
    fun theErrorShowsOnlyWhenEverySourceFailed() {
        val s = Stage.launch()
        compose.waitForText("éxitos del momento", 60_000)
        compose.onNodeWithText("Buscar").performClick()
        val vm = Browse.vm(s)
        // With two hosts offline, the remaining source still answers. A partial failure keeps
        // error null and shows the surviving results.
        Stage.server.offlineHosts += listOf("archive.org", "api.jamendo.com")
        searchFor(s, "Clara Vega")
        assertNull(vm.search.value.error)
        assertEquals(listOf("Alba Flamenca", "Guitarra del Sur"), vm.search.value.results.map { it.title })

        compose.onNodeWithContentDescription("Borrar").performClick()
        // No source fails here, so an empty result gives the "No encontré nada" message and no
        // error.
        searchFor(s, "zzz qqq")
        assertNull(vm.search.value.error)
        compose.waitForText("No encontré nada")

        compose.onNodeWithContentDescription("Borrar").performClick()
        Stage.server.offline = true
        searchFor(s, "Clara Vega")
        compose.waitForText(failed)

        // Without a Jamendo key that source can't fail: the others all failing still make the error.
        com.garnovo.music.sources.ArchiveSource.clientId = null
        // runSearch is called with no UI while the server is still fully offline. The wait drops
        // the searched check and needs only the new query and the end of loading.
        vm.runSearch("Marina")
        Browse.until { vm.search.value.run { query == "Marina" && !loading } }
        assertEquals(failed, vm.search.value.error)
    }

    @Test
    fun mergeRules() {
        val vm = MainViewModel(Stage.prepare())
        val yt = track(Source.YOUTUBE, "Harbor Lights", "Electric Harbor")
        val jamendo = track(Source.JAMENDO, "harbor lights ", "ELECTRIC HARBOR")
        val other = track(Source.YOUTUBE, "Deep Tide", "Electric Harbor")
        // The Jamendo track matches the YouTube one once case and trailing spaces are ignored. The
        // YouTube copy is dropped and the Jamendo one leads, ahead of the other main result.
        assertEquals(listOf(jamendo, other), SearchUi(main = listOf(yt, other), extra = listOf(jamendo)).results)

        val hiRes = listOf("Clara Vega – Concierto en Granada", "Clara – Live", "Vega sessions").map {
            Collection(Source.ARCHIVE, CollectionKind.ALBUM, it, it, "Hi-Res", null, "")
        }
        // Only the first title holds both words. "Clara – Live" lacks Vega and "Vega sessions"
        // lacks Clara. "vegá" still matches "Vega", so accents are ignored as case is.
        assertEquals(listOf(hiRes[0]), SearchFilter(0, vm, "CLARA vegá").invoke(SearchUi(), hiRes).hiRes)
        val radios = (1..20).map { track(Source.RADIO, "Radio Rock $it", "Rock · ES") } + track(Source.RADIO, "Jazz", "Jazz · FR")
        // All 20 rock stations match "rock" and "a", while the jazz one lacks "rock". Of the 20
        // matches, only the first 15 are kept.
        assertEquals(radios.take(15), SearchFilter(1, vm, "rock a").invoke(SearchUi(), radios).radios)
    }

    @Test
    fun recentSearchesKeepTheLast25WithoutRepeatsAndSurviveARestart() {
        val app = Stage.prepare() as GarnovoApp
        val library = app.library
        (1..30).forEach { library.addSearch(RecentSearch.Query("q$it")) }
        library.addSearch(RecentSearch.Query("Q10"))
        val song = RecentSearch.Song(track(Source.YOUTUBE, "Verano Eterno", "Marina Sol"))
        library.addSearch(song)
        library.addSearch(song)
        // Thirty adds leave q6..q30. Re-adding "Q10" removes the old q10 and appends it, leaving
        // 25 entries. The song then pushes out q6, and adding it again changes nothing. The result
        // is q7..q30 without q10 (23 keys), then q:q10, then the song.
        val expected = (6..30).map { "q:q$it" }.filter { it != "q:q10" }.drop(1) + "q:q10" + song.key
        assertEquals(expected, library.searches.value.map { it.key })
        // The re-added entry keeps the newest text, "Q10", while its key is lowercase.
        assertEquals("Q10", (library.searches.value[23] as RecentSearch.Query).text)

        MainViewModel(app).remove(song) // its close button
        assertEquals(expected.dropLast(1), library.searches.value.map { it.key })
        // Saves write in the background in no set order: the last state is saved again until it's the one on disk.
        Browse.until { Library(app).searches.value == library.searches.value.also { library.save() } }
    }

    @Test
    fun sharedLinks() {
        val app = Stage.prepare() as GarnovoApp
        Stage.server.garnovo.joinVoice()
        app.prefs.edit().putString("token", Stage.server.garnovo.newToken()).apply()
        val send = { text: String -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text) }
        val s = ActivityScenario.launch<MainActivity>(send("mira esto https://www.youtube.com/watch?v=msCorazon01")
            .setClassName(app, MainActivity::class.java.name))
        val vm = Browse.vm(s)
        assertEquals("Corazón de Papel", Browse.firstPlayed(vm))
        val said = mutableListOf<String>()
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { vm.messages.collect { said += it } }

        s.onActivity { it.handleIntent(send("hola")) }
        s.onActivity { it.handleIntent(send("mira https://example.com/cancion")) }
        s.onActivity { it.handleIntent(send("https://youtu.be/msVerano003")) }
        Browse.until { vm.player.state.value.queue.firstOrNull()?.id == "msVerano003" }
        // One message only: "hola" holds no link and is ignored, and the example.com link is
        // rejected with this text.
        assertEquals(listOf("Ese enlace no se puede abrir en GARNOVO."), said) // nothing for "hola"
        s.onActivity { it.handleIntent(send("https://youtu.be/zzzzzzzzzzz")) }
        Browse.until { said.size == 2 }
        assertEquals("No pude abrir ese enlace.", said[1])

        Browse.until { vm.garnovoGuildId() != null }
        vm.setTarget(Target.GARNOVO)
        // Text after the link is ignored. With the GARNOVO target set, the song goes to the
        // server's play endpoint instead of the local queue.
        s.onActivity { it.handleIntent(send("https://youtu.be/msMarFondo2 ¡escúchala!")) }
        Browse.until { "«Mar de Fondo» añadida en GARNOVO" in said }
        assertTrue(Stage.server.requests.any { it.startsWith("garnovo.example /api/guilds/") && it.endsWith("/play") })
        listening.cancel()
    }
}
