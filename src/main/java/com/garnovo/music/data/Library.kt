package com.garnovo.music.data

import com.garnovo.music.GarnovoApp
import com.garnovo.music.model.Collection
import com.garnovo.music.model.RecentSearch
import com.garnovo.music.model.Track
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/** Local library (favorites, playlists, recents, recent searches) persisted as JSON. */
class Library(app: GarnovoApp) {
    private val file = File(app.filesDir, "library.json")
    /**
     * SupervisorJob keeps one failed write from cancelling the scope, so later saves still run.
     * Writes run one at a time, in the order of the saves, so the newest state is the one left.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val mutex = Mutex()

    internal val _favorites = MutableStateFlow<List<Track>>(emptyList())
    internal val _playlists = MutableStateFlow<List<Playlist>>(emptyList())
    internal val _searches = MutableStateFlow<List<RecentSearch>>(emptyList())
    val favorites: StateFlow<List<Track>> = _favorites
    val playlists: StateFlow<List<Playlist>> = _playlists
    internal val _recents = MutableStateFlow<List<Track>>(emptyList())
    val recents: StateFlow<List<Track>> = _recents
    val searches: StateFlow<List<RecentSearch>> = _searches
    /** Álbumes, playlists y artistas guardados con "Guardar en mi biblioteca". */
    internal val _saved = MutableStateFlow<List<Collection>>(emptyList())
    val saved: StateFlow<List<Collection>> = _saved

    /**
     * Re-adding a search with an existing key moves it to the end rather than duplicating it.
     */
    fun addSearch(search: RecentSearch) {
        // Newest search goes last; keep the most recent 25.
        _searches.value = (_searches.value.filter { it.key != search.key } + listOf(search)).takeLast(25)
        save()
    }

    init {
        // A missing or malformed file leaves the lists empty; a failure midway keeps whatever was
        // already assigned.
        runCatching {
            val root = JSONObject(file.readText())
            val arr = root.optJSONArray("searches") ?: org.json.JSONArray()
            _searches.value = List(arr.length()) { i ->
                arr.optJSONObject(i)?.let { RecentSearch.fromJson(it) }
            }.filterNotNull()
            _favorites.value = tracks(root.optJSONArray("favorites"))
            _recents.value = tracks(root.optJSONArray("recents"))
            val saved = root.optJSONArray("saved") ?: org.json.JSONArray()
            _saved.value = List(saved.length()) { i ->
                saved.optJSONObject(i)?.let { (RecentSearch.fromJson(it) as? RecentSearch.Group)?.collection }
            }.filterNotNull()
            val pls = root.optJSONArray("playlists") ?: org.json.JSONArray()
            _playlists.value = List(pls.length()) { i ->
                val o = pls.optJSONObject(i) ?: return@List null
                Playlist(o.optString("name"), tracks(o.optJSONArray("tracks")))
            }.filterNotNull()
        }
    }

    fun createPlaylist(name: String): Boolean {
        // Trimming and the 60-character cap run before the duplicate check, so "Mix " and "mix"
        // collide.
        val clean = playlistName(name) ?: return false
        _playlists.value = _playlists.value + Playlist(clean, emptyList())
        save()
        return true
    }

    /**
     * [name] trimmed and cut to 60 characters, or null when that leaves nothing or another playlist
     * than [own] has it, compared without case.
     */
    fun playlistName(name: String, own: String? = null): String? {
        val clean = name.trim().take(60)
        if (clean.isEmpty() || _playlists.value.any { it.name != own && it.name.equals(clean, ignoreCase = true) }) return null
        return clean
    }

    fun save() {
        // The JSON is built on the caller's thread; the file write happens on the IO
        // scope and is mutex-guarded so overlapping saves don't share the .tmp file.
        val json = JSONObject()
            .put("favorites", JSONArray(_favorites.value.map { it.toJson() }))
            .put("recents", JSONArray(_recents.value.map { it.toJson() }))
            .put("searches", JSONArray(_searches.value.map { it.toJson() }))
            .put("saved", JSONArray(_saved.value.map { RecentSearch.Group(it).toJson() }))
            .put(
                "playlists",
                JSONArray(
                    _playlists.value.map { pl ->
                        JSONObject()
                            .put("name", pl.name)
                            .put("tracks", JSONArray(pl.tracks.map { it.toJson() }))
                    },
                ),
            )
        // The snapshot is already serialized, so changes made after this call land only in the
        // next save.
        scope.launch {
            mutex.withLock {
                // Writing to a temporary file then renaming means an interrupted write leaves the
                // previous library.json in place.
                val tmp = File(file.parentFile, "library.json.tmp")
                tmp.writeText(json.toString())
                tmp.renameTo(file)
            }
        }
    }

    companion object {
        private fun tracks(arr: org.json.JSONArray?): List<Track> {
            if (arr == null) return emptyList()
            return List(arr.length()) { i -> arr.optJSONObject(i)?.let { Track.fromJson(it) } }
                .filterNotNull()
        }
    }
}
