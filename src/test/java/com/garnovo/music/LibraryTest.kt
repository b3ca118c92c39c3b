/*
 * Robolectric tests that drive the Spanish-locale app through a Compose test rule and check the
 * music library: favourites, playlists, the permission flow for phone music, the local scan,
 * playlist name rules, JSON persistence and the cap on recents. The top-level helpers are internal
 * so other test classes can share them. Most UI tests follow the same order: launch, call model()
 * so that snackbar messages start being collected, search, act through the song menus, then assert
 * on the collected messages and on the view model's flows. The tests that skip the UI build
 * Library, LocalSourceLoad or PlaybackEventListener directly on the prepared app.
 */
package com.garnovo.music

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ActivityScenario
import com.garnovo.music.ui.toMediaItem
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.data.Library
import com.garnovo.music.data.Playlist
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlaybackEventListener
import com.garnovo.music.playback.PlaybackService
import com.garnovo.music.sources.LocalSourceLoad
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs the main looper (network replies, media3, the polling) until [done], for at most [ms]. */
internal fun until(ms: Long = 10_000, done: () -> Boolean) = Browse.until(ms, done)

/** The activity's view model, and the messages it shows from now on. */
internal fun ActivityScenario<MainActivity>.model(): Pair<MainViewModel, MutableList<String>> {
    // Fills from the collector launched below, so it holds only messages emitted after model() is
    // called; callers read it later as a live list.
    val messages = mutableListOf<String>()
    // Set inside onActivity, which runs its block on the main thread and returns only when the
    // block is done, so the variable is assigned before the return.
    lateinit var vm: MainViewModel
    onActivity { a ->
        vm = ViewModelProvider(a)[MainViewModel::class.java]
        // The collection lives in the activity's lifecycle scope, so it keeps appending for as
        // long as that activity is alive.
        a.lifecycleScope.launch { vm.messages.collect { messages += it } }
    }
    return vm to messages
}

/** A click through the node's action: a snackbar that Robolectric's clock never hides may cover it. */
internal fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

/**
 * Taps the Buscar tab, types the query, submits it with the keyboard action, then blocks until the
 * text waitFor is on screen. This relies on exactly one node reading Buscar and exactly one text
 * field existing.
 */
internal fun ComposeTestRule.search(query: String, waitFor: String) {
    onNodeWithText("Buscar").performClick()
    // onNode with hasSetTextAction fails if more than one text field is composed, so this works
    // only while the search box is the only field.
    onNode(hasSetTextAction()).performTextInput(query)
    onNode(hasSetTextAction()).performImeAction()
    waitForText(waitFor)
}

/** Opens the menu of the [row]th song on the screen and picks [item]. */
internal fun ComposeTestRule.menu(row: Int, item: String) {
    // Row indexes follow the order of the "Opciones" buttons in the semantics tree, so 0 is the
    // first song shown.
    onAllNodesWithContentDescription("Opciones")[row].tap()
    // The menu opens asynchronously, so the item is awaited before it is clicked.
    waitForText(item)
    onNodeWithText(item).performClick()
}

/** Plays [title] by tapping it, then stops the player there so that the screen can settle. */
internal fun ComposeTestRule.play(vm: MainViewModel, title: String) {
    // Takes the first node with the title when several show it, and taps it through the semantics
    // action.
    onAllNodesWithText(title)[0].tap()
    // Uses the default 10 s wait until the player state names this song as current.
    until { vm.player.state.value.current?.title == title }
    vm.player.with { it.stop() }
    // Waits for the state flow to report that playback has stopped before the caller goes on.
    until { !vm.player.state.value.isPlaying }
}

// Dialogs with a text field freeze under Robolectric when the width qualifier is over 320dp
// (robolectric#8460), so these screens keep the default width.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES-h1600dp")
class LibraryTest {
    /**
     * Shared Compose rule from Stage; every test here looks nodes up through it.
     */
    @get:Rule
    val compose = Stage.composeRule()

    /**
     * Picks the last text field, so a dialog's field is used even when the search field is still
     * composed; replacing the text rather than appending makes each attempt start empty.
     */
    private fun input(text: String) = compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)

    @Test
    fun favouritesFromTheMenuAndTheirView() {
        // Only messages shown after this call are collected, so the assertion below sees just the
        // menu actions.
        val (vm, messages) = Stage.launch().model()
        compose.search("Marina Sol", "Verano Eterno")
        // The menu offers "Añadir" for a song that is not yet a favourite and "Quitar" for one
        // that is, so row 0 is added and later removed.
        compose.menu(0, "Añadir a Favoritas")
        compose.menu(1, "Añadir a Favoritas")
        compose.menu(0, "Quitar de Favoritas")
        // One message per action, in order: two additions, then the removal of row 0.
        assertEquals(listOf("Añadida a Favoritas", "Añadida a Favoritas", "Quitada de Favoritas"), messages)
        compose.onNodeWithText("Biblioteca").performClick()
        compose.onNodeWithText("Favoritas").performClick()
        // Row 1 is the only favourite left, so the view counts one song.
        compose.waitForText("1 canción")
        // Playing the song here comes before the check on the library screen, which then shows the
        // "Escuchadas hace poco" entry.
        compose.play(vm, "Mar de Fondo")
        compose.onNodeWithContentDescription("Atrás").performClick()
        compose.waitForText("Crear playlist nueva")
        // After going back, the library screen lists Favoritas with its single song together with
        // the recents entry.
        assertTrue(compose.texts().containsAll(listOf("Favoritas", "1 canción", "Escuchadas hace poco")))
    }

    @Test
    fun playlistsAreCreatedFilledRenamedAndDeleted() {
        // Messages collected from here feed the two list assertions below.
        val (vm, messages) = Stage.launch().model()
        compose.search("Marina Sol", "Verano Eterno")
        // With no playlist yet, the picker opens on a new name; the new playlist gets the song.
        compose.menu(0, "Añadir a una playlist")
        // The surrounding spaces are trimmed, so the playlist is later found under "Gym".
        input("  Gym ")
        compose.onNodeWithText("Crear").performClick()
        // Adding the same row twice: the first time adds it, the second time reports that it was
        // already there.
        for (i in 0..1) {
            compose.menu(1, "Añadir a una playlist")
            compose.onNodeWithText("Gym").performClick()
        }
        // Row 0 was added at creation, then row 1 was added once and refused once.
        assertEquals(listOf("Añadida a «Gym»", "Añadida a «Gym»", "Ya estaba en «Gym»"), messages)
        compose.onNodeWithText("Biblioteca").performClick()
        compose.onNodeWithText("Crear playlist nueva").performClick()
        // " gym " matches "Gym" once trimmed and compared without case, and " " is blank, so both
        // are refused and the dialog stays open.
        for (name in listOf(" gym ", " ")) {
            input(name)
            compose.onNodeWithText("Crear").performClick()
        }
        // The dialog stays open after both refusals, so it is cancelled by hand.
        compose.onNodeWithText("Cancelar").performClick()
        // drop(3) skips the three playlist messages above, leaving one refusal message per
        // attempt.
        assertEquals(List(2) { "Ese nombre no es válido o ya existe." }, messages.drop(3))
        compose.onNodeWithText("Gym").performClick()
        // The playlist holds rows 0 and 1.
        compose.waitForText("2 canciones")
        compose.play(vm, "Mar de Fondo")
        // Removes the first row of the playlist view, so the count falls from two to one.
        compose.menu(0, "Quitar de esta playlist")
        compose.waitForText("1 canción")
        compose.onNodeWithContentDescription("Renombrar").performClick()
        input("Piernas")
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("Piernas")
        compose.onNodeWithContentDescription("Borrar").performClick()
        compose.waitForText("Esta acción no se puede deshacer.")
        // Once the confirmation dialog is up, more than one node reads Borrar, and the last one is
        // taken as the confirm button.
        compose.onAllNodesWithText("Borrar").onLast().performClick()
        compose.waitForText("Crear playlist nueva")
        assertEquals("Playlist borrada", messages.last())
        // The deletion reaches the view model's flow as well as the screen.
        assertTrue(vm.library.playlists.value.isEmpty())
    }

    /** Answers the permission question the app asked first among those not yet answered; returns what was asked. */
    private fun ActivityScenario<MainActivity>.answer(grant: Boolean): List<String> {
        // Filled inside onActivity, which finishes before this function returns.
        lateinit var names: Array<String>
        onActivity { a ->
            val asked = shadowOf(a).nextStartedActivityForResult.intent
            // These extras are the ones the platform uses for permission requests; !! fails the
            // test if the intent is not a permission request.
            names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            // Granting updates the app's permission state, so later permission checks by the app
            // agree with the result sent below.
            if (grant) shadowOf(a.application).grantPermissions(*names)
            // One result per requested name, all granted or all denied.
            val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            // Delivers the answer as an activity result, the way the system permission dialog
            // replies.
            shadowOf(a).receiveResult(
                asked, Activity.RESULT_OK,
                Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results),
            )
        }
        return names.toList()
    }

    @Test
    fun phoneMusicAsksForAccessScansAndPlays() {
        val sc = Stage.launch()
        val (vm, _) = sc.model()
        // At launch the app first asks only for notification access; denying it lets the test move
        // on.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), sc.answer(grant = false))
        compose.onNodeWithText("Biblioteca").performClick()
        compose.onNodeWithText("Música del teléfono").performClick()
        // Without audio access the phone music screen shows this message, and opening it raises
        // the READ_MEDIA_AUDIO request answered next.
        compose.waitForText("Sin acceso a tu música")
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), sc.answer(grant = true))
        // After the grant the scan finds four songs.
        compose.waitForText("4 canciones")
        for (title in listOf("Brisa de Mar", "amanecer en Cádiz", "Camino Viejo")) compose.play(vm, title)
        compose.onNodeWithContentDescription("Atrás").performClick()
        compose.onNodeWithText("Escuchadas hace poco").performClick()
        compose.waitForText("3 canciones")
        // Screen positions of the three titles, newest play first; indexOf gives each title's
        // order on the screen.
        val recent = listOf("Camino Viejo", "amanecer en Cádiz", "Brisa de Mar").map(compose.texts()::indexOf)
        // Positions that are already sorted mean the screen lists the plays from newest to oldest.
        assertEquals(recent.sorted(), recent)
    }

    @Test
    fun localScanKeepsMusicInTitleOrderWithFormats() {
        // Runs the local scan directly on the prepared app, without the UI.
        val tracks = LocalSourceLoad(Stage.prepare())()
        // "amanecer" comes before "Brisa", so the order ignores case; the track shown as "Sin
        // título" comes first.
        assertEquals(listOf("Sin título", "amanecer en Cádiz", "Brisa de Mar", "Camino Viejo"), tracks.map { it.title })
        // quality holds the upper-case format name of each file.
        assertEquals(listOf("OGG", "FLAC", "WAV", "MP3"), tracks.map { it.quality })
        // A track with no artist gets an empty string, not null.
        assertEquals(listOf("Clara Vega", "Nube Azul", "Los Faroles", ""), tracks.map { it.artist })
        // Every local track is tagged LOCAL and points at a media store audio content URI.
        assertTrue(tracks.all { it.source == Source.LOCAL && it.url.startsWith("content://media/external/audio/media/") })
    }

    @Test
    fun playlistNamesAreTrimmedCutAndUniqueWithoutCase() {
        val lib = Library(Stage.prepare() as GarnovoApp)
        // Trimmed to "Gym" and accepted.
        assertTrue(lib.createPlaylist("  Gym "))
        // Refused because names are compared without case.
        assertFalse(lib.createPlaylist("GYM"))
        // Blank once trimmed, tab included, so refused.
        assertFalse(lib.createPlaylist(" \t "))
        // Accepted but cut to 60 characters, as the final list shows.
        assertTrue(lib.createPlaylist("x".repeat(70)))
        // Cut to 60 characters this becomes "X" repeated 60 times, which equals the previous name
        // without case, so it is refused.
        assertFalse(lib.createPlaylist("X".repeat(60) + "y"))
        // Only the two accepted names are stored, in the order they were created.
        assertEquals(listOf("Gym", "x".repeat(60)), lib.playlists.value.map { it.name })
    }

    @Test
    fun libraryJsonSurvivesARestartAndABrokenFileStartsEmpty() {
        val app = Stage.prepare() as GarnovoApp
        // One value of each stored type, so that every list in the file takes part in the round
        // trip.
        val song = Track(Source.YOUTUBE, "msMarFondo2", "Mar de Fondo", "Marina Sol", null, 28_000, "https://www.youtube.com/watch?v=msMarFondo2")
        val local = Track(Source.LOCAL, "12", "Brisa de Mar", "Los Faroles", "content://a", 8_000, "content://b", quality = "WAV")
        val album = Collection(Source.ARCHIVE, CollectionKind.ALBUM, "a1", "Álbum", "Artista", null, "https://archive.org/details/a1")
        val lib = Library(app)
        // Writing the underscored mutable flows directly sets up the state without going through
        // the UI.
        lib._favorites.value = listOf(song)
        lib._recents.value = listOf(local, song)
        lib._saved.value = listOf(album)
        lib._playlists.value = listOf(Playlist("Gym", listOf(local)))
        // Each new Library reads library.json, so the loop below can detect when this state has
        // reached the file.
        lib.addSearch(RecentSearch.Query("marina"))
        lateinit var again: Library
        // Saving and loading are asynchronous, so a fresh Library is built on each poll until its
        // recent searches show up.
        until { again = Library(app); again.searches.value.isNotEmpty() }
        assertEquals(listOf(song), again.favorites.value)
        assertEquals(listOf(local, song), again.recents.value)
        assertEquals(listOf(album), again.saved.value)
        assertEquals(listOf(Playlist("Gym", listOf(local))), again.playlists.value)
        assertEquals(listOf<RecentSearch>(RecentSearch.Query("marina")), again.searches.value)
        // A truncated JSON file makes the next Library start with empty lists instead of failing.
        File(app.filesDir, "library.json").writeText("{\"favorites\": [")
        assertTrue(Library(app).favorites.value.isEmpty())
        // With no file at all the library also starts empty.
        File(app.filesDir, "library.json").delete()
        assertTrue(Library(app).playlists.value.isEmpty())
    }

    @Test
    fun recentsKeepTheLast40NewestLastWithoutRepeats() {
        val app = Stage.prepare() as GarnovoApp
        // A listener built on a fresh player receives the events directly, so the test does not
        // depend on real playback.
        val listener = PlaybackEventListener(ExoPlayer.Builder(app).build(), app, PlaybackService())
        // 42 distinct songs, two more than the recents keep.
        val songs = List(42) { Track(Source.YOUTUBE, "id$it", "Canción $it", "", null, 1_000, "u$it") }
        (songs + songs[5]).forEach { listener.onMediaItemTransition(it.toMediaItem(), 0) }
        // Worked example: 42 plays keep songs 2 to 41, which are 40 songs; replaying song 5 moves
        // it to the end, and the list stays at 40. Songs are compared by key.
        assertEquals((songs.drop(2) - songs[5] + songs[5]).map { it.key }, app.library.recents.value.map { it.key })
    }
}
