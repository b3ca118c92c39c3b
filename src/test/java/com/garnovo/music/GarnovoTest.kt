package com.garnovo.music

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.garnovo.RemoteItem
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import java.util.concurrent.TimeUnit
import okhttp3.Request
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES-h1600dp")
class GarnovoTest {
    @get:Rule
    val compose = Stage.composeRule()

    private val bot get() = Stage.server.garnovo
    private fun statusCalls() = Stage.server.requests.count { it == "garnovo.example /api/status" }

    /** Lets the requests in flight land, then moves the app's clock on by [seconds]. */
    private fun after(seconds: Long) {
        until { Http.client.dispatcher.runningCallsCount() == 0 }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
    }

    private fun garnovoTab() = compose.onAllNodesWithText("GARNOVO").onLast().performClick()
    private fun frames() = repeat(3) { compose.mainClock.advanceTimeByFrame() }
    private fun MainViewModel.state() = (garnovo.value as GarnovoStatus.Connected).state

    /** The browser's part: the sign-in page answers with a redirect back to the app. */
    private fun browse(url: String): Uri =
        Http.client.newBuilder().followRedirects(false).build().newCall(Request.Builder().url(url).build()).execute()
            .use { Uri.parse(it.header("Location")) }

    private fun ActivityScenario<MainActivity>.open(uri: Uri) = onActivity {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, Intent(Intent.ACTION_VIEW, uri))
    }

    /** Launches signed in as the stand-in's user, as after an earlier sign-in. */
    private fun signedIn(inVoice: Boolean): ActivityScenario<MainActivity> {
        val app = Stage.prepare() as GarnovoApp
        app.prefs.edit().putString("token", bot.newToken()).putString("user", bot.userName).commit()
        bot.inVoice = inVoice
        return ActivityScenario.launch(MainActivity::class.java)
    }

    @Test
    fun signInThroughTheBrowserAndItsCallbacks() {
        val sc = Stage.launch()
        val (vm, messages) = sc.model()
        garnovoTab()
        compose.onNodeWithText("Iniciar sesión").performClick()
        val page = shadowOf(vm.zApp).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to GarnovoClient.LOGIN_URL, page.action to page.dataString)
        sc.open(browse(GarnovoClient.LOGIN_URL + "&cancel=1"))
        sc.open(Uri.parse("garnovo://auth?error=access_denied"))
        sc.open(Uri.parse("garnovo://auth"))
        sc.open(Uri.parse("garnovo://auth?code=caducado"))
        until { messages.size == 3 }
        assertEquals(
            listOf("Cancelaste el inicio de sesión.", "No se pudo iniciar sesión. Inténtalo de nuevo.", "El código de inicio de sesión no es válido."),
            messages,
        )
        vm.selectTab(Tab.HOME)
        sc.open(browse(GarnovoClient.LOGIN_URL))
        until { messages.size == 4 }
        assertEquals("¡Hola, Lucía! Ya puedes controlar GARNOVO.", messages.last())
        assertEquals(Tab.GARNOVO, vm.tab.value)
        assertTrue(vm.api.loggedIn)
        compose.waitForText("No estás en un canal de voz")
        compose.waitForText("Conectado como Lucía")
    }

    @Test
    fun statusFollowsTheChannelAtItsPaceWhileShown() {
        val sc = signedIn(inVoice = false)
        val (vm, messages) = sc.model()
        garnovoTab()
        compose.waitForText("No estás en un canal de voz")
        // At start and on resume; then every 7 s, or 3 s while connected.
        until { statusCalls() == 2 }
        bot.joinVoice()
        after(3)
        assertEquals(2, statusCalls())
        after(4)
        until { vm.garnovo.value is GarnovoStatus.Connected }
        assertEquals("\uD83C\uDFA7 GARNOVO está en tu canal de Los Compas", messages.single())
        after(3)
        until { statusCalls() == 4 }
        bot.botLeaves()
        after(3)
        until { vm.garnovo.value is GarnovoStatus.InVoice }
        compose.waitForText("GARNOVO no está sonando en tu canal.")
        // Not shown: no polling; shown again: a refresh at once, which finds the session ended.
        sc.moveToState(Lifecycle.State.STARTED)
        after(30)
        assertEquals(5, statusCalls())
        bot.expireTokens()
        sc.moveToState(Lifecycle.State.RESUMED)
        until { vm.garnovo.value == GarnovoStatus.LoggedOut }
        assertTrue(!vm.api.loggedIn && statusCalls() == 6)
        compose.waitForText("Iniciar sesión")
    }

    @Test
    fun controlsAnswerWithTheBotsState() {
        val sc = signedIn(inVoice = true)
        val (vm, messages) = sc.model()
        // The position ticks while connected, so the test moves the screen's clock itself.
        compose.mainClock.autoAdvance = false
        garnovoTab()
        until { vm.garnovo.value is GarnovoStatus.Connected }
        frames()
        assertTrue(compose.texts().containsAll(listOf("Los Compas", "Corazón de Papel", "En cola (3)", "Carretera Vacía")))
        fun press(what: String, reached: (RemoteState) -> Boolean) {
            compose.onNodeWithContentDescription(what).performClick()
            until { reached(vm.state()) }
            frames()
        }
        press("Pausar") { it.paused }
        press("Reanudar") { !it.paused }
        press("Saltar") { it.current?.title == "Carretera Vacía" }
        press("Anterior") { it.current?.title == "Corazón de Papel" }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(12_000f) }
        until { vm.state().position in 12_000..15_000 }
        compose.onAllNodesWithContentDescription("Quitar")[1].tap()
        until { vm.state().queue.map { it.title } == listOf("Carretera Vacía", "Fuego Lento") }
        frames()
        val before = vm.state()
        compose.onNodeWithText("Fuego Lento").tap()
        until { vm.state().current?.title == "Fuego Lento" && vm.state().queue.isEmpty() }
        vm.remote(before, "remove", MainViewModelLambda0(1, before))
        until { messages.isNotEmpty() }
        assertEquals(listOf("La cola cambió. Actualízala e inténtalo de nuevo."), messages)
        frames()
        compose.onNodeWithContentDescription("Detener").performClick()
        until { vm.garnovo.value is GarnovoStatus.InVoice }
        frames()
        compose.mainClock.autoAdvance = true
        compose.waitForText("GARNOVO no está sonando en tu canal.")
    }

    @Test
    fun songsGoToTheBotOnlyWhenItCanTakeThem() {
        val sc = signedIn(inVoice = false)
        val (vm, messages) = sc.model()
        garnovoTab()
        compose.waitForText("No estás en un canal de voz")
        after(0) // every status of the start is in: the next one, outside a voice channel, sets the phone again
        compose.onAllNodesWithText("GARNOVO")[0].performClick()
        assertEquals(Target.GARNOVO, vm.target.value)
        compose.search("Los Faroles", "Canción Rota")
        // Without a voice channel a tap plays on the phone, and the menu explains why it can't go.
        compose.play(vm, "Noche en Vela")
        compose.menu(0, "Poner en GARNOVO")
        bot.joinVoice()
        after(7)
        until { vm.garnovo.value is GarnovoStatus.Connected }
        compose.onAllNodesWithText("Canción Rota")[0].tap()
        until { messages.size == 4 }
        compose.menu(1, "Que suene después en GARNOVO")
        until { messages.size == 5 }
        vm.sendToGarnovo(Track(Source.RADIO, "r1", "Radio Sol", "", null, 0, "https://radio.example/sol", isLive = true), false)
        vm.sendToGarnovo(Track(Source.LOCAL, "12", "Brisa de Mar", "Los Faroles", null, 8_000, "content://media/external/audio/media/12"), true)
        until { messages.size == 7 }
        assertEquals(
            listOf(
                "Las canciones que toques sonarán en GARNOVO",
                "Entra a un canal de voz en Discord para usar GARNOVO.",
                "\uD83C\uDFA7 GARNOVO está en tu canal de Los Compas",
                "«Canción Rota» añadida en GARNOVO",
                "«Noche en Vela» sonará después en GARNOVO",
                "Para radios en Discord usa /radio en tu servidor.",
                "Los archivos del teléfono solo se pueden escuchar aquí.",
            ),
            messages,
        )
        assertEquals(listOf("Noche en Vela", "Carretera Vacía"), vm.state().queue.take(2).map { it.title })
        assertEquals("Canción Rota", vm.state().queue.last().title)
    }

    @Test
    fun botPlaylistsFavoritasAndSignOut() {
        val sc = signedIn(inVoice = true)
        val (vm, messages) = sc.model()
        compose.mainClock.autoAdvance = false
        garnovoTab()
        until { frames(); vm.garnovo.value is GarnovoStatus.Connected && vm.remotePlaylists.value.size == 2 }
        vm.setTarget(Target.GARNOVO)
        frames()
        compose.onNodeWithText("Para el coche").tap()
        until { vm.state().queue.any { it.title == "Bailando Sola" } }
        compose.onNodeWithText("Guardar en Favoritas").tap()
        until { vm.remotePlaylists.value.first().tracks.size == 3 }
        frames()
        assertTrue(compose.texts().contains("3 canciones · tocar para poner"))
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        // A poll answered 401 may show the sign-out before the sign-out's own reply: its end
        // (the bot's playlists emptied) is waited for.
        until { vm.garnovo.value == GarnovoStatus.LoggedOut && vm.remotePlaylists.value.isEmpty() }
        assertEquals(Target.PHONE, vm.target.value)
        assertNull(vm.prefs.getString("token", null))
        assertEquals(
            listOf("Las canciones que toques sonarán en GARNOVO", "Playlist «Para el coche» puesta en GARNOVO", "Guardada en tus Favoritas de GARNOVO"),
            messages,
        )
        frames()
        compose.mainClock.autoAdvance = true
        compose.waitForText("Iniciar sesión")
    }

    @Test
    fun positionMovesWithTheClockUpToTheLength() {
        val now = System.currentTimeMillis()
        val song = RemoteItem("a", "Canción", "Autor", null, 10_000, false, "youtube", null)
        val state = RemoteState("g", "Los Compas", null, "Música", song, 4_000, false, 80, "off", true, ArrayList(), 0, true, now - 3_000)
        assertTrue(state.positionNow() in 7_000..7_500)
        assertEquals(10_000, state.copy(receivedAt = now - 60_000).positionNow())
        assertEquals(4_000, state.copy(paused = true).positionNow())
        assertEquals(4_000, state.copy(current = song.copy(isStream = true)).positionNow())
        assertTrue(state.copy(current = song.copy(length = 0), receivedAt = now - 60_000).positionNow() >= 64_000)
        assertEquals(0, state.copy(current = null).positionNow())
    }
}
