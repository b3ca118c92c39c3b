package com.garnovo.music

import com.garnovo.music.garnovo.GarnovoError
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.garnovo.RemoteItem
import com.garnovo.music.garnovo.RemotePlaylist
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.garnovo.RemoteTrack
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import com.garnovo.music.net.HttpException
import java.io.IOException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cliente de la API web de GARNOVO (el bot de música de Discord). La sesión (token y nombre de
 * usuario) vive en [prefs]; una respuesta 401 la cierra.
 */
class GarnovoClient(private val prefs: Prefs) {
    val loggedIn: Boolean get() = !prefs.getString("token", null).isNullOrBlank()

    /** Llama a [path] y devuelve el JSON de la respuesta; los errores llegan como [GarnovoError]. */
    suspend fun call(path: String, method: String, body: JSONObject?, auth: Boolean): JSONObject {
        val headers = if (auth) mapOf("Authorization" to "Bearer " + prefs.getString("token", "")) else emptyMap()
        val text = try {
            Http.text(BASE + path, headers, method, body?.toString())
        } catch (e: HttpException) {
            // Una sesión rechazada se olvida, así la app vuelve a mostrar el inicio de sesión.
            if (e.code == 401 && auth) prefs.edit().remove("token").remove("user").apply()
            val msg = runCatching { JSONObject(e.body).optString("message") }.getOrNull()
            throw GarnovoError(e.code, msg?.takeIf { it.isNotBlank() } ?: "GARNOVO respondió con un error (${e.code}).")
        }
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }

    /** Canjea el código de la vuelta del inicio de sesión por la sesión. */
    suspend fun finishLogin(code: String) {
        val o = call("/api/auth/token", "POST", JSONObject().put("code", code), false)
        prefs.edit().putString("token", o.getString("token")).putString("user", o.optString("user")).apply()
    }

    suspend fun logout() {
        runCatching { call("/api/auth/logout", "POST", null, true) }
        prefs.edit().remove("token").remove("user").apply()
    }

    suspend fun status(): GarnovoStatus = parseStatus(call("/api/status", "GET", null, true))

    /** Envía [action] al bot de [guildId]; devuelve su estado, o null cuando el bot ya no suena. */
    suspend fun control(guildId: String, action: String, extra: ((JSONObject) -> Unit)?): RemoteState? {
        val body = JSONObject().put("action", action).also { extra?.invoke(it) }
        return stateOf(call("/api/guilds/${enc(guildId)}/control", "POST", body, true))
    }

    suspend fun remote(state: RemoteState, action: String, extra: (JSONObject) -> Unit): RemoteState? =
        control(state.guildId, action, extra)

    /** Pone [query] (un enlace de YouTube o "título artista") en la cola, o a continuación con [next]. */
    suspend fun play(guildId: String, query: String, next: Boolean): RemoteState? =
        stateOf(call("/api/guilds/${enc(guildId)}/play", "POST", JSONObject().put("query", query).put("next", next), true))

    suspend fun play(guildId: String, track: Track, next: Boolean): RemoteState? = play(guildId, track.garnovoQuery, next)

    suspend fun playlists(): List<RemotePlaylist> {
        val arr = call("/api/playlists", "GET", null, true).optJSONArray("playlists") ?: JSONArray()
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map { p ->
            val tracks = p.optJSONArray("tracks") ?: JSONArray()
            RemotePlaylist(p.optString("name"), (0 until tracks.length()).mapNotNull { tracks.optJSONObject(it) }.map {
                RemoteTrack(it.optString("title"), it.optString("author"), it.optString("url"), it.optLong("length"), it.str("artwork"))
            })
        }
    }

    suspend fun playPlaylist(name: String, guildId: String): RemoteState? =
        stateOf(call("/api/playlists/${enc(name)}/play", "POST", JSONObject().put("guild", guildId), true))

    private fun stateOf(o: JSONObject): RemoteState? =
        (o.optJSONObject("state")?.let(::parseStatus) as? GarnovoStatus.Connected)?.state

    private fun parseStatus(o: JSONObject): GarnovoStatus {
        val voice = o.optJSONObject("voice") ?: return GarnovoStatus.NotInVoice
        val gid = voice.optString("guildId")
        val player = o.optJSONObject("player") ?: return GarnovoStatus.InVoice(
            gid, voice.optString("guildName"), voice.str("guildIcon"), voice.optString("channelName"), o.optBoolean("busy"),
        )
        val queue = player.optJSONArray("queue") ?: JSONArray()
        return GarnovoStatus.Connected(
            RemoteState(
                gid, voice.optString("guildName"), voice.str("guildIcon"), voice.optString("channelName"),
                player.optJSONObject("current")?.let(::item), player.optLong("position"), player.optBoolean("paused"),
                player.optInt("volume", 100), player.optString("loop", "off"), player.optBoolean("autoplay"),
                (0 until queue.length()).mapNotNullTo(ArrayList()) { queue.optJSONObject(it)?.let(::item) },
                player.optInt("total", queue.length()), player.optBoolean("canControl", true), System.currentTimeMillis(),
            )
        )
    }

    private fun item(o: JSONObject) = RemoteItem(
        o.optString("id"), o.optString("title"), o.optString("author"), o.str("artwork"), o.optLong("length"),
        o.optBoolean("isStream"), o.optString("sourceName"), o.str("requester"),
    )

    private fun JSONObject.str(key: String): String? = optString(key).takeIf { it.isNotBlank() && it != "null" }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    companion object {
        const val BASE = "https://garnovo.example"
        /** Página de inicio de sesión; vuelve a la app como garnovo://auth?code=… */
        const val LOGIN_URL = "$BASE/login?redirect_uri=garnovo%3A%2F%2Fauth"
    }
}

/** Texto para el usuario de un fallo al hablar con GARNOVO. */
fun garnovoMessage(e: Throwable): String = when (e) {
    is GarnovoError -> e.message ?: "GARNOVO respondió con un error."
    is IOException -> "No hay conexión con GARNOVO. Revisa tu conexión."
    else -> "Algo salió mal con GARNOVO. Inténtalo de nuevo."
}
