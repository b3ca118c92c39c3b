package com.garnovo.music

import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.sources.ArchiveSource
import com.garnovo.music.sources.RadioSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Steps shared by the Inicio, Buscar and collection-page tests. */
object Browse {
    const val TALL = "es-rES-w411dp-h2400dp" // the whole home fits: every lazy item is composed

    fun vm(s: ActivityScenario<MainActivity>): MainViewModel {
        var vm: MainViewModel? = null
        s.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
        return vm!!
    }

    /** Runs the main looper until [done] (view-model work that the screen doesn't show). */
    fun until(ms: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not met in $ms ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Texts on the screen, each once, in screen order. */
    fun ComposeTestRule.order(vararg wanted: String): List<String> = texts().filter { it in wanted }.distinct()

    /** The first track that the player started since the library was empty. */
    fun firstPlayed(vm: MainViewModel): String {
        until { vm.library.recents.value.isNotEmpty() }
        return vm.library.recents.value.first().title
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Browse.TALL)
class HomeTest {
    @get:Rule
    val compose = Stage.composeRule()

    private val titles = arrayOf(
        "Éxitos del momento", "Géneros", "Música sin pérdida", "Álbumes Hi-Res", "Radios Hi-Fi", "Radios de tu país",
    )

    @Test
    fun homeShowsEverySourceInOrderAndItsCardsPlayOrOpen() {
        val s = Stage.launch()
        compose.waitForText("Radios de tu país", 60_000)
        with(Browse) { assertEquals(titles.toList(), compose.order(*titles)) }
        val texts = compose.texts()
        for (t in listOf("Top España: éxitos del momento", "Flamenco", "Atardecer en Cádiz",
            "The Midnight Owls Live at The Roundhouse", "Hi-Fi Lounge 320", "Cadena Latina Madrid")) {
            assertTrue(t, t in texts)
        }
        compose.onNodeWithText("Rock Castilla").performClick()
        val vm = Browse.vm(s)
        assertEquals("Rock Castilla", Browse.firstPlayed(vm))
        val radios = vm.home.value.radios
        Browse.until { vm.player.state.value.queue.take(radios.size) == radios } // the shelf, from its index

        compose.onNodeWithText("Éxitos del Momento").performClick()
        compose.waitForText("6 canciones")
        assertEquals("PLgnvExitosMomento01", vm.pages.value.single().collection.id)
    }

    @Test
    fun offlineHomeSaysSoAndShowsNoSectionTitles() {
        Stage.prepare()
        Stage.server.offline = true
        val s = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Sin conexión. Desliza para reintentar.", 30_000)
        with(Browse) { assertEquals(listOf("Géneros"), compose.order(*titles)) }
        assertEquals(HomeUi(false, error = "Sin conexión. Desliza para reintentar."), Browse.vm(s).home.value)

        // Back online, a pull on the list loads Inicio again; Jamendo's key is read at the start only.
        Stage.server.offline = false
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        compose.waitForText("Radios de tu país", 30_000)
        val online = titles.filter { it != "Música sin pérdida" }
        with(Browse) { assertEquals(online, compose.order(*titles)) }
        assertFalse("Sin conexión. Desliza para reintentar." in compose.texts())
    }

    @Test
    fun offlineMessageOnlyWhenBothPopularAndRadiosFail() {
        val vm = MainViewModel(Stage.prepare())
        val radioHosts = RadioSource.servers.map { it.removePrefix("https://") }
        Stage.server.offlineHosts += radioHosts
        runBlocking { vm.loadHomeSections() }
        val radiosDown = vm.home.value
        assertNull(radiosDown.error)
        assertTrue(radiosDown.radios.isEmpty() && radiosDown.hifiRadios.isEmpty())
        assertFalse(radiosDown.popular.isEmpty() || radiosDown.hiRes.isEmpty())

        Stage.server.offlineHosts.clear()
        Stage.server.offlineHosts += "www.youtube.com"
        runBlocking { vm.loadHomeSections() }
        assertNull(vm.home.value.error)
        assertTrue(vm.home.value.popular.isEmpty())

        Stage.server.offlineHosts += radioHosts
        runBlocking { vm.loadHomeSections() }
        assertEquals("Sin conexión. Desliza para reintentar.", vm.home.value.error)
        assertFalse(vm.home.value.hiRes.isEmpty())
    }

    @Test
    fun jamendoOnlyWithTheKeyOfTheAppConfig() {
        val vm = MainViewModel(Stage.prepare())
        runBlocking { vm.loadJamendoConfig() }
        Browse.until { !vm.home.value.loading }
        assertTrue(vm.jamendoEnabled.value)
        assertTrue(Stage.server.requests.any { "client_id=gnv-jamendo-7f3a" in it })
        assertEquals("Atardecer en Cádiz", vm.home.value.jamendo.first().title)

        for (noKey in listOf({ Stage.server.jamendoKey = null }, { Stage.server.offlineHosts += "garnovo.example" })) {
            val fresh = MainViewModel(Stage.prepare())
            noKey()
            runBlocking { fresh.loadJamendoConfig() }
            Browse.until { !fresh.home.value.loading }
            assertFalse(fresh.jamendoEnabled.value)
            assertNull(ArchiveSource.clientId)
            assertTrue(fresh.home.value.jamendo.isEmpty())
            assertFalse(fresh.home.value.popular.isEmpty())
            assertFalse(Stage.server.requests.any { "api.jamendo.com" in it })
        }
    }
}
