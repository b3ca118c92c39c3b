// Part of the stand-in server (stubs/server): the GARNOVO web API (remote control of the GARNOVO Discord
// music bot) with its state in memory: sign-in codes and tokens, the user's voice channel, the bot's player
// and queue, and the user's playlists.
package com.garnovo.stub

import java.util.UUID

class GarnovoApi internal constructor(private val server: StubServer) {
    // ---- Controls ----
    /** The signed-in user's display name (from the catalog). */
    @Volatile var userName = ""
    /** The user sits in the guild's voice channel (where the bot plays, unless it left). */
    @Volatile var inVoice = false
    /** The bot plays in another server, so it can't join the user's channel. */
    @Volatile var busy = false
    @Volatile var canControl = true

    fun joinVoice() { inVoice = true }
    fun leaveVoice() { inVoice = false }
    /** Every session ends: the next call with any token gets 401. */
    fun expireTokens() = tokens.clear()
    /** A valid session token for [userName], as if the user had signed in. */
    fun newToken(): String = "tok-" + UUID.randomUUID().toString().also { tokens["tok-$it"] = userName }
    /** The bot leaves the voice channel, as after "stop". */
    @Synchronized fun botLeaves() { connected = false; current = null; queue.clear(); history.clear() }
    /** What GET /api/status answers now. */
    @Synchronized fun status(): String = Json.write(statusOf())

    private val seed = server.catalog.obj("garnovo")
    private val guild = seed.obj("guild")
    private val codes = HashSet<String>()
    private val tokens = java.util.concurrent.ConcurrentHashMap<String, String>()
    private var connected = false
    private var current: J? = null
    private val queue = ArrayList<J>()
    private val history = ArrayList<J>()
    private var posBase = 0L
    private var posAt = 0L
    private var paused = false
    private val playlists = LinkedHashMap<String, MutableList<J>>()

    @Synchronized internal fun reset() {
        userName = seed.s("user"); inVoice = false; busy = false; canControl = true
        codes.clear(); tokens.clear(); history.clear(); queue.clear()
        queue.addAll(seeded(seed.strings("queue"), "Marcos"))
        current = queue.removeAt(0); connected = true; paused = false
        posBase = 5_000; posAt = System.currentTimeMillis()
        playlists.clear()
        seed.list("playlists").forEach { p -> playlists[p.s("name")] = seeded(p.strings("tracks"), null).toMutableList() }
    }

    /** A watch URL or "title artist" text → a bot item, from the songs, then from Jamendo. */
    private fun resolve(query: String, requester: String?): J? {
        if (query.isBlank()) return null
        val vid = Regex("(?:[?&]v=|youtu\\.be/|/shorts/)([\\w-]{11})").find(query)?.groupValues?.get(1)
        if (vid != null) return server.songs.find { it.s("id") == vid }?.let { songItem(it, requester) }
        server.songs.find { it.s("kind") != "live" && matches(query, it["title"], it["artist"]) }?.let { return songItem(it, requester) }
        val t = server.jamendoTracks.find { matches(query, it["name"], it["artist_name"]) } ?: return null
        val id = t.s("id")
        return item(id, t["name"], t["artist_name"], "https://usercontent.jamendo.com?type=album&id=$id&width=300", t.n("duration"), false,
            "jamendo", requester, "https://prod-1.storage.jamendo.com/?trackid=$id&format=mp32")
    }

    private fun songItem(song: J, requester: String?): J {
        val id = song.s("id")
        return item(id, song["title"], song["artist"], "https://i.ytimg.com/vi/$id/hqdefault.jpg", song.n("duration"), song["kind"] == "live",
            "youtube", requester, "https://www.youtube.com/watch?v=$id")
    }

    private fun item(
        id: String, title: Any?, author: Any?, artwork: String, seconds: Double, stream: Boolean, source: String, requester: String?, uri: String,
    ) =
        mapOf("id" to id, "title" to title, "author" to author, "artwork" to artwork, "length" to seconds.toLong() * 1000, "isStream" to stream,
            "sourceName" to source, "requester" to requester, "uri" to uri)

    private fun seeded(ids: List<String>, requester: String?) =
        ids.mapNotNull { id -> server.songs.find { it.s("id") == id } }.map { songItem(it, requester) }

    private fun position(): Long {
        val c = current ?: return 0
        return if (paused) posBase else minOf(c.n("length").toLong(), posBase + System.currentTimeMillis() - posAt)
    }

    private fun seek(ms: Long) {
        posBase = ms.coerceIn(0, current?.n("length")?.toLong() ?: 0); posAt = System.currentTimeMillis()
    }

    private fun statusOf(): J {
        if (!inVoice) return mapOf("voice" to null)
        val voice = mapOf("guildId" to guild.s("id"), "guildName" to guild["name"], "guildIcon" to guild["icon"], "channelName" to guild["channel"])
        if (!connected) return mapOf("voice" to voice, "busy" to busy, "player" to null)
        return mapOf("voice" to voice, "busy" to false, "player" to mapOf(
            "current" to current, "position" to position(), "paused" to paused, "volume" to 80, "loop" to "off", "autoplay" to true,
            "queue" to queue, "total" to queue.size, "canControl" to canControl))
    }

    private fun state() = json(mapOf("state" to statusOf()))

    private fun voiceError(gid: String) =
        if (!inVoice || gid != guild.s("id")) err(409, "not_in_voice", "Entra a un canal de voz en Discord para usar GARNOVO.") else null

    /** Why the bot can't take songs in [gid] now, or null. */
    private fun playError(gid: String) = voiceError(gid)
        ?: if (!connected && busy) err(409, "busy", "GARNOVO está sonando en otro servidor ahora mismo.") else null

    /** Starts [items] when the bot is idle here, else queues them (first with [next]). */
    private fun enqueue(items: List<J>, next: Boolean) {
        var rest = items
        if (!connected || current == null) {
            connected = true; current = items[0]; paused = false; seek(0); rest = items.drop(1)
        }
        if (next) queue.addAll(0, rest) else queue.addAll(rest)
    }

    @Synchronized internal fun handle(path: String, q: Map<String, String>, auth: String?, bodyText: String): Reply {
        if (path == "/login") {
            val back = q["redirect_uri"] ?: "garnovo://auth"
            val to = if (q["cancel"] == "1") "$back?error=cancelado" else "$back?code=" + ("c-" + UUID.randomUUID()).also { codes += it }
            return Reply(302, null, "text/html", mapOf("Location" to to))
        }
        if (path == "/api/app/config") return json(mapOf("jamendo" to server.jamendoKey))
        @Suppress("UNCHECKED_CAST")
        val body = (runCatching { Json.parse(bodyText) }.getOrNull() as? J).orEmpty()
        if (path == "/api/auth/token") {
            if (!codes.remove(body.s("code"))) return err(400, "invalid_code", "El código de inicio de sesión no es válido.")
            return json(mapOf("token" to newToken(), "user" to userName))
        }
        if (!path.startsWith("/api/")) return notFound
        val token = auth?.removePrefix("Bearer ")?.trim().orEmpty()
        val user = tokens[token] ?: return err(401, "unauthorized", "Tu sesión caducó. Inicia sesión de nuevo.")
        val seg = path.removePrefix("/api/").split('/')
        return when {
            path == "/api/auth/logout" -> { tokens.remove(token); json(emptyMap<String, Any>()) }
            path == "/api/status" -> json(statusOf())
            path == "/api/playlists" -> json(mapOf("playlists" to playlists.map { (name, items) ->
                mapOf("name" to name, "tracks" to items.map {
                    mapOf("title" to it["title"], "author" to it["author"], "url" to it["uri"], "length" to it["length"], "artwork" to it["artwork"])
                })
            }))
            seg.size != 3 -> err(404, "not_found", "No existe.")
            seg[0] == "guilds" && seg[2] == "control" -> control(seg[1], body)
            seg[0] == "guilds" && seg[2] == "play" -> {
                playError(seg[1])?.let { return it }
                val item = resolve(body.s("query"), user) ?: return err(404, "not_found", "No encontré esa canción.")
                enqueue(listOf(item), body["next"] == true)
                state()
            }
            seg[0] == "playlists" && seg[2] == "play" -> {
                val items = playlists.entries.find { it.key.equals(seg[1], true) }?.value
                    ?: return err(404, "not_found", "No encontré esa playlist.")
                playError(body.s("guild"))?.let { return it }
                if (items.isEmpty()) return err(409, "empty_playlist", "Esa playlist está vacía.")
                enqueue(items.map { it + ("requester" to user) }, false)
                state()
            }
            seg[0] == "playlists" && seg[2] == "add" -> {
                val c = current?.takeIf { connected && body.s("guild") == guild.s("id") }
                    ?: return err(409, "nothing_playing", "No hay ninguna canción sonando en GARNOVO.")
                val list = playlists.getOrPut(seg[1]) { ArrayList() }
                if (list.none { it["uri"] == c["uri"] }) list += c - "requester"
                json(mapOf("ok" to true))
            }
            else -> err(404, "not_found", "No existe.")
        }
    }

    private fun control(gid: String, body: J): Reply {
        voiceError(gid)?.let { return it }
        if (!connected) return err(409, "not_playing", "GARNOVO no está sonando en tu canal.")
        if (!canControl) return err(403, "forbidden", "No tienes permiso para controlar GARNOVO en este servidor.")
        when (val action = body.s("action")) {
            "pause" -> { posBase = position(); paused = true }
            "resume" -> { posAt = System.currentTimeMillis(); paused = false }
            "previous" -> {
                history.removeLastOrNull()?.let { prev -> current?.let { queue.add(0, it) }; current = prev }
                seek(0)
            }
            "skip" -> { current?.let { history += it }; current = queue.removeFirstOrNull(); seek(0) }
            "stop" -> { botLeaves(); return json(mapOf("state" to null)) }
            "shuffle" -> queue.shuffle()
            "seek" -> seek(body.n("position").toLong())
            "remove", "jump" -> {
                val i = body.n("index").toInt()
                if (body["index"] !is Number || queue.getOrNull(i)?.get("id") != body.s("id"))
                    return err(409, "queue_changed", "La cola cambió. Actualízala e inténtalo de nuevo.")
                if (action == "remove") queue.removeAt(i) else {
                    current?.let { history += it }
                    repeat(i) { history += queue.removeAt(0) }
                    current = queue.removeAt(0); seek(0)
                }
            }
            else -> return err(400, "bad_action", "Acción desconocida: $action")
        }
        return state()
    }
}
