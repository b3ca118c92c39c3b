package com.garnovo.music

import android.app.Application
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import com.garnovo.music.ui.toMediaItem
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import com.garnovo.music.playback.PlayerConnection
import com.garnovo.music.playback.SeekAction
import com.garnovo.music.ui.TrackMenuChoice
import com.garnovo.music.ui.RecentSearchAction
import com.garnovo.music.ui.SearchScreenAction
import com.garnovo.music.sources.LyricsSource
import com.garnovo.music.garnovo.GarnovoError
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.garnovo.RemotePlaylist
import kotlinx.coroutines.CoroutineScope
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
    internal val api = zApp.garnovo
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
    internal var pollJob: Job? = null

    // --- Destino de reproducción ---
    val target = MutableStateFlow(Target.PHONE)

    // --- Playlists del panel GARNOVO (para "guardar en playlist") ---
    val remotePlaylists = MutableStateFlow<List<RemotePlaylist>>(emptyList())

    // --- Ajustes ---
    val highQuality = MutableStateFlow(prefs.getBoolean("hq", true))
    val spatial = MutableStateFlow(prefs.getBoolean("spatial", true))

    // --- Actualizaciones ---
    val update = MutableStateFlow<UpdateInfo?>(null)

    // Fuente Jamendo (música libre).
    val jamendoEnabled = MutableStateFlow(false)

    // --- Mensajes puntuales (snackbar/toast) ---
    internal val _messages = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val messages = _messages

    init {
        // Estado inicial del panel GARNOVO.
        viewModelScope.launch { refreshGarnovo() }
        // Busca si hay una versión nueva de la app.
        viewModelScope.launch { checkUpdate() }
        // Escanea la biblioteca local en segundo plano.
        viewModelScope.launch { loadLocalTracks() }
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
    internal suspend fun checkUpdate() {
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
    internal fun countryCode(): String {
        val tm = getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A network country must be two letters (it is empty without a SIM). Otherwise the locale
        // country is used, and "US" if that is blank too.
        val cc = tm?.networkCountryIso?.takeIf { it.length == 2 } ?: Locale.getDefault().country
        return cc.uppercase(Locale.ROOT).ifBlank { "US" }
    }

    // Cada palabra (de más de una letra) de [wanted] debe aparecer en [candidate], sin tildes ni mayúsculas.
    internal fun matches(wanted: String, candidate: String): Boolean {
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
        remote(state, action, extra)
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
            MainViewModelRunSearch(this@MainViewModel, query).invoke(this)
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
            viewModelScope.launch { MainViewModelSendToGarnovo(this@MainViewModel, guildId, track, next).invoke(this) }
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
            remotePlaylists.value = runCatching { api.playlists() }.getOrNull() ?: return@launch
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
        viewModelScope.launch { openCollection(c) }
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

    // --- Llamadas de la interfaz ---
    fun selectTab(t: Tab) {
        tab.value = t
        pages.value = emptyList()
    }

    /** Cierra la página de grupo de arriba; la pestaña de debajo queda como estaba. */
    fun back() {
        pages.value = pages.value.dropLast(1)
    }

    /**
     * Lo que arranca con la pantalla: los mensajes llegan a [snackbar] mientras [scope] viva; los
     * avisos del reproductor, el autoplay y la carga de Inicio, una sola vez por view model.
     */
    fun start(scope: CoroutineScope, snackbar: SnackbarHostState) {
        scope.launch(block = AppMessagesLambda(this, scope, snackbar))
        if (started) return
        started = true
        viewModelScope.launch { collectPlayerMessages() }
        viewModelScope.launch { player.state.collect(AppFlowCollector(7, this@MainViewModel, Unit)) }
        viewModelScope.launch { loadJamendoConfig() }
    }
    private var started = false

    /** Vuelve a leer la música del teléfono; sin acceso a los audios, [settings] abre la pantalla del permiso. */
    fun launch(settings: ActivityResultLauncher<Intent>) {
        val app = getApplication<Application>()
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
        if (app.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) viewModelScope.launch { loadLocalTracks() }
        else settings.launch(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null)))
    }

    /** Estado de GARNOVO al volver a la app, y después cada pocos segundos mientras se vea. */
    fun onResume() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch { startPolling(this) }
    }

    fun loadHome() {
        viewModelScope.launch { loadHomeSections() }
    }

    fun handleAuth(code: String) {
        viewModelScope.launch { handleAuthCode(code) }
    }

    fun handleShared(url: String) {
        viewModelScope.launch { handleSharedUrl(url) }
    }

    fun submit() = runSearch(null)

    fun open(item: RecentSearch) = RecentSearchAction(item, this).invoke()

    fun remove(item: RecentSearch) = RecentSearchAction(this, item).invoke()

    fun createPlaylist(name: String) {
        if (!library.createPlaylist(name)) toast("Ese nombre no es válido o ya existe.")
    }

    // --- Biblioteca: grupos guardados ---
    val saved = library.saved

    /** Guarda el grupo en la biblioteca, o lo quita si ya estaba. */
    fun save(c: Collection) {
        val isSaved = library._saved.value.any { it.key == c.key }
        library._saved.value = if (isSaved) library._saved.value.filter { it.key != c.key } else library._saved.value + c
        library.save()
        toast(if (isSaved) "Quitado de tu biblioteca" else "Guardado en tu biblioteca")
    }

    // --- Acciones de una canción ---
    fun openTrack(t: Track) = play(0, listOf(t))
    fun toggleFav(t: Track) = toggleFavorite(t)
    fun fetchGarnovo(t: Track) = sendToGarnovo(t, false)
    fun setGarnovoAfterTarget(t: Track) = sendToGarnovo(t, true)
    fun playTrackOnPhone(t: Track) = TrackMenuChoice({}, this, t, 4).invoke()
    fun playNext(t: Track) = TrackMenuChoice({}, this, t, 5).invoke()
    fun addToQueue(t: Track) = TrackMenuChoice({}, this, t, 6).invoke()
    fun playRadioTrack(t: Track) = TrackMenuChoice({}, this, t, 0).invoke()

    // --- Controles del reproductor ---
    fun toggle() = player.with { MainViewModelLambda2(5)(it) }
    fun previous() = player.with { MainViewModelLambda2(8)(it) }
    fun next() = player.with { MainViewModelLambda2(9)(it) }
    fun seekTo(positionMs: Long) = player.with(SeekAction(positionMs.coerceAtLeast(0L)))
    fun setSleepTimer(minutes: Int) = setSleep(minutes)
    fun cancelSleepTimer() = setSleep(null)

    // --- Letras ---
    /** Busca la letra de [track] si aún no está cargada o buscándose; las radios en directo no tienen. */
    fun loadLyricsForPosition(track: Track, positionMs: Long) {
        if (lyrics.value?.key == track.key) return
        lyricsOffset.value = 0L
        if (track.isLive) {
            lyrics.value = LyricsState(track.key, false, null)
            return
        }
        lyrics.value = LyricsState(track.key)
        val durationMs = player.state.value.durationMs.takeIf { positionMs >= 0 && player.state.value.current?.key == track.key } ?: 0L
        viewModelScope.launch { loadLyrics(track, durationMs) }
    }

    fun increaseLyricsOffset() = shiftLyrics(LYRICS_STEP)
    fun decreaseLyricsOffset() = shiftLyrics(-LYRICS_STEP)
    fun resetLyricsOffset() {
        lyricsOffset.value = 0L
    }

    // --- Actualizaciones ---
    fun installUpdate(context: Context, info: UpdateInfo) = SearchScreenAction(context, info, this, 1).invoke()

    /** "Ahora no": cierra el aviso y no vuelve a ofrecer esa versión. */
    fun dismissUpdate() {
        update.value?.let { prefs.edit().putInt("skipVer", it.code).apply() }
        update.value = null
    }

    private companion object {
        const val LYRICS_STEP = 500L
    }
}
