package com.garnovo.music

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import com.garnovo.music.playback.PlayerConnection
import com.garnovo.music.sources.LyricsSource
import com.garnovo.music.garnovo.GarnovoError
import com.garnovo.music.garnovo.GarnovoStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.Normalizer
import java.util.Locale

/**
 * Estado y lógica de la app. La reproducción local pasa por [PlayerConnection].
 */
class MainViewModel(app: Application) : AndroidViewModel(app) {

    val zApp = app as GarnovoApp
    val library = zApp.library
    val prefs = zApp.prefs
    private val api = zApp.garnovo
    val player = PlayerConnection(app)

    // --- Navegación / pestañas ---
    val tab = MutableStateFlow(Tab.HOME)

    // --- Inicio ---
    val home = MutableStateFlow(HomeUi(true, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), null))

    // --- Búsqueda ---
    val search = MutableStateFlow(SearchUi())
    private var searchJob: Job? = null

    // --- Tu música (carpeta local) ---
    // null = la biblioteca local aún no se ha escaneado.
    val local = MutableStateFlow<List<Track>?>(null)

    // --- GARNOVO ---
    val garnovo = MutableStateFlow<GarnovoStatus>(
        if (api.loggedIn) GarnovoStatus.Loading else GarnovoStatus.LoggedOut
    )
    private var pollJob: Job? = null

    // --- Destino de reproducción ---
    val target = MutableStateFlow(Target.PHONE)

    // --- Playlists del panel GARNOVO (para "guardar en playlist") ---
    val remotePlaylists = MutableStateFlow<List<Playlist>>(emptyList())

    // --- Ajustes ---
    val highQuality = MutableStateFlow(prefs.getBoolean("hq", true))
    val spatial = MutableStateFlow(prefs.getBoolean("spatial", true))

    // --- Actualizaciones ---
    val update = MutableStateFlow<UpdateInfo?>(null)

    // Fuente Jamendo (música libre).
    val jamendoEnabled = MutableStateFlow(false)

    // --- Mensajes puntuales (snackbar/toast) ---
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val messages = _messages

    init {
        // Estado inicial del panel GARNOVO.
        viewModelScope.launch { refreshGarnovo() }
        // Busca si hay una versión nueva de la app.
        viewModelScope.launch { checkUpdate() }
        // Escanea la biblioteca local en segundo plano.
        viewModelScope.launch { local.value = library.scanLocalMusic() }
    }

    // ===== COLECCIONES (álbumes / playlists / artistas abiertos desde Inicio o la búsqueda) =====
    // Pila de páginas abiertas: cada página trae su grupo y sus canciones.
    val pages = MutableStateFlow<List<CollectionPage>>(emptyList())

    // --- Autoplay ---
    val autoplay = MutableStateFlow(prefs.getBoolean("autoplay", true))
    var autoplayFor: String? = null

    /**
     * Init blocks run in declaration order, so this one has to stay below the autoplay
     * declaration. The first collect also writes the current value once.
     */
    init {
        // Guarda el ajuste de autoplay cada vez que cambia.
        viewModelScope.launch {
            autoplay.collect { prefs.edit().putBoolean("autoplay", it).apply() }
        }
    }

    // --- Letras ---
    val lyrics = MutableStateFlow<LyricsState?>(null)
    val lyricsOffset = MutableStateFlow(0L)

    // --- Temporizador de apagado (sleep) ---
    val sleepAt = MutableStateFlow<Long?>(null)
    internal var sleepJob: Job? = null

    override fun onCleared() {
        // The listener is removed before the controller future is released.
        player.controller?.removeListener(player.listener)
        MediaController.releaseFuture(player.future)
    }

    // --- Actualizaciones ---
    private suspend fun checkUpdate() {
        // Network or JSON failures end the check quietly.
        val json = runCatching { JSONObject(Http.text("https://updates.example/descargas/version.json")) }
            .getOrNull() ?: return
        // A missing or non-numeric versionCode reads as 0, so no update is offered.
        val code = json.optInt("versionCode")
        // 8 = versionCode de la app instalada; "skipVer" es la versión que el usuario decidió omitir.
        if (code > 8 && code != prefs.getInt("skipVer", 0)) {
            update.value = UpdateInfo(
                json.optString("versionName"),
                json.optString("notes"),
                code,
                json.optString("url", "https://updates.example/app")
            )
        }
    }

    // País de la red móvil; si no hay, el del idioma del sistema.
    private fun countryCode(): String {
        val tm = getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A network country must be two letters (it is empty without a SIM). Otherwise the locale
        // country is used, and "US" if that is blank too.
        val cc = tm?.networkCountryIso?.takeIf { it.length == 2 } ?: Locale.getDefault().country
        return cc.uppercase(Locale.ROOT).ifBlank { "US" }
    }

    // Cada palabra (de más de una letra) de [wanted] debe aparecer en [candidate], sin tildes ni mayúsculas.
    private fun matches(wanted: String, candidate: String): Boolean {
        fun norm(s: String) =
            Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
        val text = norm(candidate)
        // Words of one letter are dropped. If nothing is left, all() on an empty list returns
        // true. For example, "Canción A" matches "cancion a remix" through "cancion" alone.
        return norm(wanted).split(Regex("\\s+")).filter { it.length > 1 }.all { text.contains(it) }
    }

    // --- GARNOVO status ---
    suspend fun refreshGarnovo() {
        if (!api.loggedIn) {
            garnovo.value = GarnovoStatus.LoggedOut
            return
        }
        try {
            val before = garnovo.value
            val now = api.status()
            garnovo.value = now
            // This only toasts on a real transition into Connected. Coming from Loading (the first
            // check after start) stays silent, and so does staying Connected.
            if (now is GarnovoStatus.Connected && before !is GarnovoStatus.Connected && before !is GarnovoStatus.Loading) {
                toast("\uD83C\uDFA7 GARNOVO está en tu canal de ${now.state.guildName}")
            }
            // Any state other than Connected or InVoice sends playback back to the phone.
            if (now !is GarnovoStatus.Connected && now !is GarnovoStatus.InVoice) target.value = Target.PHONE
            if (now is GarnovoStatus.LoggedOut) target.value = Target.PHONE
        } catch (e: GarnovoError) {
            // On a GarnovoError the status only changes if the session ended. Otherwise the last
            // known status is kept.
            if (!api.loggedIn) garnovo.value = GarnovoStatus.LoggedOut
        } catch (e: Exception) {
            // Any other failure only moves the state off Loading. A status already shown is left
            // as it was.
            if (garnovo.value is GarnovoStatus.Loading) garnovo.value = GarnovoStatus.NotInVoice
        }
    }

    fun remote(action: String, extra: (JSONObject) -> Unit) {
        // Remote actions are ignored unless GARNOVO is Connected.
        val state = (garnovo.value as? GarnovoStatus.Connected)?.state ?: return
        viewModelScope.launch {
            runCatching { api.remote(state, action, extra) }
        }
    }

    fun garnovoGuildId(): String? = when (val s = garnovo.value) {
        is GarnovoStatus.Connected -> s.state.guildId
        is GarnovoStatus.InVoice -> s.guildId
        else -> null
    }

    // --- Reproducción ---
    fun play(index: Int, list: List<Track>) {
        val track = list.getOrNull(index) ?: return
        // Choosing GARNOVO only counts while a guild id is known. Otherwise the track plays on the
        // phone.
        if (target.value == Target.GARNOVO && garnovoGuildId() != null) {
            sendToGarnovo(track, false)
        } else {
            player.with {
                // This replaces the whole queue with the list and starts at index from position 0.
                it.setMediaItems(list.map { t -> t.toMediaItem() }, index, 0L)
                it.prepare()
                it.play()
            }
        }
    }

    fun playFromSearch(index: Int, list: List<Track>) {
        list.getOrNull(index)?.let { library.addSearch(RecentSearch.Song(it)) }
        play(index, list)
    }

    // --- Búsqueda ---
    fun setQuery(q: String) {
        search.value = search.value.copy(query = q)
    }

    fun runSearch(q: String?) {
        if (q != null) search.value = search.value.copy(query = q)
        val query = search.value.query.trim()
        if (query.isEmpty()) return
        library.addSearch(RecentSearch.Query(query))
        // The previous search is cancelled so late results can't overwrite newer ones. The fresh
        // SearchUi also clears the old songs.
        searchJob?.cancel()
        search.value = SearchUi(query = search.value.query, loading = true, searched = true)
        searchJob = viewModelScope.launch {
            // A failed search shows as an empty result list.
            val results = runCatching { Yt.search(query, QualityKind.SONG) }.getOrDefault(emptyList())
            search.value = search.value.copy(loading = false, songs = results)
        }
    }

    // --- Destino: teléfono vs. Discord (GARNOVO) ---
    fun setTarget(t: Target) {
        target.value = t
        if (t == Target.GARNOVO) toast("Las canciones que toques sonarán en GARNOVO")
    }

    fun sendToGarnovo(track: Track, next: Boolean) {
        val guildId = garnovoGuildId()
        if (guildId == null) {
            toast("Entra a un canal de voz en Discord para usar GARNOVO.")
            return
        }
        val source = track.source
        // Radio and local files are never sent to GARNOVO; the user gets a hint instead.
        if (source != Source.RADIO && source != Source.LOCAL) {
            viewModelScope.launch {
                runCatching { api.play(guildId, track, next) }
            }
            return
        }
        toast(
            if (source == Source.RADIO) "Para radios en Discord usa /radio en tu servidor."
            else "Los archivos del teléfono solo se pueden escuchar aquí."
        )
    }

    // --- Playlists remotas (panel GARNOVO) ---
    fun loadRemotePlaylists() {
        viewModelScope.launch {
            val lib = runCatching { api.getLibrary() }.getOrNull() ?: return@launch
            remotePlaylists.value = lib.playlists.map { Playlist(it.name, it.tracks.map(RemoteTrack::toTrack)) }
        }
    }

    // --- Favoritos ---
    fun toggleFavorite(track: Track) {
        val favorites = library._favorites
        // Favorites are compared by key, so every entry sharing that key is removed together.
        val isFavorite = favorites.value.any { it.key == track.key }
        favorites.value = if (isFavorite) {
            favorites.value.filter { it.key != track.key }
        } else {
            favorites.value + listOf(track)
        }
        library.save()
        toast(if (!isFavorite) "Añadida a Favoritas" else "Quitada de Favoritas")
    }

    // --- Letras sincronizadas ---
    fun shiftLyrics(deltaMs: Long) {
        // The offset is in ms and held to ±5 s. For example, 4800 + 500 gives 5000.
        lyricsOffset.value = (lyricsOffset.value + deltaMs).coerceIn(-5000L, 5000L)
    }

    // --- Temporizador de apagado ---
    fun setSleep(minutes: Int?) {
        // Only one timer exists at a time. Setting a new one or switching off cancels the old one.
        sleepJob?.cancel()
        if (minutes == null) {
            sleepAt.value = null
            toast("Temporizador apagado")
            return
        }
        // The Long factor avoids Int overflow. For example, 30 min gives 1_800_000 ms.
        sleepAt.value = System.currentTimeMillis() + minutes * 60_000L
        toast("La música se detendrá en $minutes minutos")
        sleepJob = viewModelScope.launch {
            delay(minutes * 60_000L)
            player.with { it.pause() }
            sleepAt.value = null
        }
    }

    fun toast(msg: String) {
        // tryEmit never suspends. A message is lost if nobody collects it or if all 8 buffer slots
        // are full.
        _messages.tryEmit(msg)
    }

    // --- Navegación dentro de un grupo (artista / álbum / playlist) ---
    fun openCollection(c: Collection, fromSearch: Boolean) {
        if (fromSearch) library.addSearch(RecentSearch.Group(c))
        // The page is pushed in the loading state before the fetch.
        pages.value = pages.value + CollectionPage(c, true, emptyList(), emptyList(), null, "Álbumes")
        viewModelScope.launch {
            val tracks = runCatching { Yt.search(c.id, QualityKind.SONG) }.getOrNull()
            pages.value = pages.value.map {
                // Pages are matched by collection equality, so the same group opened twice is
                // filled in on every page.
                if (it.collection == c) it.copy(loading = false, tracks = tracks ?: emptyList()) else it
            }
            if (tracks == null) toast("No se pudo cargar ahora")
        }
    }

    // Abre la página del artista de la canción.
    fun goToArtist(t: Track) {
        val artist = LyricsSource.cleanArtist(t.artist)
        if (artist.isBlank()) { toast("No sé quién es el artista de esta canción."); return }
        // The id uses the lowercased name, so casing variants of an artist share one id.
        openCollection(
            Collection(Source.YOUTUBE, CollectionKind.ARTIST, "artist:${artist.lowercase()}", artist, "Artista", null, ""),
            fromSearch = false
        )
    }

}
