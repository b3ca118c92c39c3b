package com.garnovo.music

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.data.Library
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.sources.ArchiveSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
class CollectionTest {
    @get:Rule
    val compose = Stage.composeRule()

    private fun opened(vm: MainViewModel, c: Collection): CollectionPage {
        vm.openCollection(c, false)
        Browse.until { vm.pages.value.lastOrNull()?.loading == false }
        return vm.pages.value.last()
    }

    @Test
    fun playlistPagePlaysSavesAndGoesBack() {
        val s = Stage.launch()
        compose.waitForText("éxitos del momento", 60_000)
        compose.onNodeWithText("Éxitos del Momento").performClick()
        compose.waitForText("6 canciones · 3 min")
        val header = listOf("Éxitos del Momento", "YouTube Music", "6 canciones · 3 min", "Reproducir", "Aleatorio", "Guardar en mi biblioteca")
        val texts = compose.texts()
        assertEquals(header, texts.drop(texts.lastIndexOf("Éxitos del Momento")).filter { it in header }) // over the home
        compose.onNodeWithText("Fuego Lento").performClick()
        val vm = Browse.vm(s)
        assertEquals("Fuego Lento", Browse.firstPlayed(vm))
        assertEquals(vm.pages.value.single().tracks, vm.player.state.value.queue.take(6))

        compose.onNodeWithText("Guardar en mi biblioteca").performClick()
        compose.waitForText("Guardado en tu biblioteca")
        s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("¿Qué suena hoy?")
        assertTrue(vm.pages.value.isEmpty())
        Browse.until { Library(vm.zApp).saved.value.map { it.id } == listOf("PLgnvExitosMomento01") }
    }

    @Test
    fun loadingAndFailingPages() {
        val s = Stage.launch()
        compose.waitForText("éxitos del momento", 60_000)
        val vm = Browse.vm(s)
        val album = { id: String, title: String ->
            Collection(Source.YOUTUBE, CollectionKind.ALBUM, id, title, "Los Faroles", null, "https://www.youtube.com/playlist?list=$id")
        }
        vm.pages.value = listOf(CollectionPage(album("OLAK5uy_gnvCarretera", "Carretera"), shelfTitle = "Álbumes"))
        compose.waitForText("Cargando…")
        vm.pages.value = emptyList()
        vm.openCollection(album("OLAK5uy_gnvSesionesPerdidas", "Sesiones Perdidas"), false) // its server answers 500
        compose.waitForText("No se pudo abrir. Revisa tu conexión e inténtalo de nuevo.")
    }

    @Test
    fun archiveAlbumsListTheirBestFlacFilesInTrackOrder() {
        Stage.prepare()
        fun album(id: String) = runBlocking {
            ArchiveSource.tracks(Collection(Source.ARCHIVE, CollectionKind.ALBUM, id, id, "Hi-Res", null, ""))
        }
        val faroles = album("losfaroles2019-06-21.flac24")
        assertEquals(listOf("Intro", "Noche en Vela", "Carretera Vacía", "Despedida"), faroles.map { it.title })
        assertEquals(listOf(22_100L, 36_000L, 41_520L, 38_000L), faroles.map { it.durationMs })
        assertTrue(faroles.all { it.quality == "FLAC 24-bit" && it.url.endsWith(".flac") && "16bit" !in it.url })
        assertEquals(listOf("Silver Morning", "Crowd Noise", "Encore: Paper Planes Home"),
            album("midnightowls2021-10-02.flac24").map { it.title })
        val granada = album("claravega-granada-2018")
        assertEquals(listOf("Alba Flamenca" to 42_000L, "Guitarra del Sur" to 35_000L), granada.map { it.title to it.durationMs })
        assertTrue(granada.all { it.quality == "FLAC" && it.url.endsWith(".flac") })
    }

    @Test
    fun artistPagesKeepTheArtistsSongsOrAllWhenNoneAreTheirs() {
        val vm = MainViewModel(Stage.prepare())
        val sol = opened(vm, Collection(Source.YOUTUBE, CollectionKind.ARTIST, "artist:sol", "Sol", "Artista", null, ""))
        assertEquals(listOf("Corazón de Papel", "Mar de Fondo", "Verano Eterno"), sol.tracks.map { it.title }) // not "Bailando Sola"
        assertTrue(sol.collection.artwork!!.contains("UCgnvMarinaSol")) // the first matching artist's portrait
        assertEquals(listOf("Corazón de Papel"), sol.albums.map { it.title })

        val road = opened(vm, Collection(Source.YOUTUBE, CollectionKind.ARTIST, "artist:carretera", "Carretera", "Artista", null, ""))
        assertEquals(listOf("Carretera Vacía", "Noche en Vela", "Canción Rota"), road.tracks.map { it.title })
        assertEquals(listOf("Carretera"), road.albums.map { it.title })
        assertNull(road.collection.artwork)
    }

    @Test
    fun songRadioOfAnotherSourceSeedsThroughAYouTubeSearch() {
        val vm = MainViewModel(Stage.prepare())
        val said = mutableListOf<String>()
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { vm.messages.collect { said += it } }
        val jamendo = Track(Source.JAMENDO, "1886004", "Harbor Lights", "Electric Harbor", null, 36_000, "https://prod-1.storage.jamendo.com/?trackid=1886004")
        runBlocking { vm.songRadio(jamendo) }
        Browse.until { vm.pages.value.lastOrNull()?.loading == false }
        val radio = vm.pages.value.single()
        assertEquals("mix:ehHarborLi1" to "Radio de Harbor Lights", radio.collection.id to radio.collection.title)
        assertEquals(listOf("Harbor Lights", "Deep Tide"), radio.tracks.map { it.title })

        runBlocking { vm.songRadio(jamendo.copy(id = "1886005", title = "Night Drive", artist = "Synthwave Kid")) }
        assertEquals(listOf("No encontré canciones parecidas."), said)
        assertEquals(1, vm.pages.value.size)
        listening.cancel()
    }
}
