// Stand-in for every remote server the app calls: YouTube (as the NewPipe stand-in reads it), Radio Browser,
// Jamendo, archive.org, LRCLIB, the update feed and the GARNOVO web API, plus the audio and images they point
// at. One HTTP server on 127.0.0.1 answers from stubs/catalog.json and dispatches on the X-Stub-Host header.
package com.garnovo.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.math.abs

typealias J = Map<String, Any?>

class StubServer(catalogFile: File = File(System.getProperty("garnovo.stub.catalog") ?: "stubs/catalog.json")) {
    @Suppress("UNCHECKED_CAST")
    internal val catalog = Json.parse(catalogFile.readText()) as J
    internal val songs = catalog.list("songs")
    internal val jamendoTracks = catalog.list("jamendo")
    private val artists = catalog.list("artists")
    private val albums = catalog.list("albums")
    private val playlists = catalog.list("playlists")
    private val stations = catalog.list("stations")
    private val archiveItems = catalog.list("archive")
    private val lyrics = catalog.list("lyrics")
    private val stationHosts = stations.flatMap { listOf(it.s("url"), it.s("favicon")) }.map(::hostOf).toSet()
    private val imageHosts = setOf("i.ytimg.com", "lh3.googleusercontent.com", "usercontent.jamendo.com", "cdn.discordapp.com")

    // ---- Controls (tests and the standalone start) ----
    /** Every host fails as offline would: the connection closes with no answer. */
    @Volatile var offline = false
    /** Hosts that fail as offline, e.g. "de1.api.radio-browser.info". */
    val offlineHosts: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The Jamendo key that /api/app/config hands out and api.jamendo.com accepts; null = no key. */
    @Volatile var jamendoKey: String? = null
    /** Body of updates.example/descargas/version.json; null answers 404. */
    @Volatile var updateFeed: String? = null
    /** Ids whose audio answers HTTP 500: song ids, station uuids, Jamendo ids, "<archive id>/<file name>". */
    val failingAudio: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** "host /path?query" of every request received, oldest first. */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    /** The GARNOVO web API's state and its controls (voice channel, busy, canControl, tokens). */
    val garnovo = GarnovoApi(this)

    /** Back to the catalog's starting state. */
    fun reset() {
        offline = false; offlineHosts.clear(); requests.clear()
        jamendoKey = catalog["jamendoKey"] as String?
        updateFeed = Json.write(catalog["update"])
        failingAudio.clear(); failingAudio.addAll(catalog.strings("failingAudio"))
        garnovo.reset()
    }

    init { reset() }

    private var http: HttpServer? = null
    val url: String get() = "http://127.0.0.1:${http!!.address.port}"

    fun start(port: Int = 0): StubServer {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64).apply {
            executor = Executors.newCachedThreadPool { r -> Thread(r, "garnovo-stub").apply { isDaemon = true } }
            createContext("/") { ex -> handle(ex) }
            start()
        }
        return this
    }

    fun stop() { http?.stop(0); http = null }

    private fun handle(ex: HttpExchange) {
        try {
            val host = ex.requestHeaders.getFirst("X-Stub-Host")?.lowercase()?.substringBefore(':')
            val uri = ex.requestURI
            requests += "$host ${uri.rawPath}${uri.rawQuery?.let { "?$it" }.orEmpty()}"
            if (host == null || offline || host in offlineHosts) return
            val q = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }
            val reply = try {
                route(host, uri.path, q, ex)
            } catch (e: Exception) {
                Reply(500, "stand-in error: $e", "text/plain")
            }
            if (reply != null) send(ex, reply)
        } catch (_: java.io.IOException) {
            // The client hung up (e.g. the player stopped reading a stream).
        } finally {
            ex.close()
        }
    }

    private fun route(host: String, path: String, q: Map<String, String>, ex: HttpExchange): Reply? = when {
        host in setOf("www.youtube.com", "youtube.com", "m.youtube.com", "music.youtube.com") -> youtube(path, q)
        // Every googlevideo URL answers with the same WAV tone for its id, whatever its itag and
        // mime, and its expire value is never checked. YouTube sends Opus in WebM for itag 251 and
        // AAC in MP4 for itag 140, and refuses a URL past its expiry.
        host.endsWith(".googlevideo.com") -> song(q["id"]).let { audio(it?.s("id"), it?.n("duration") ?: 0.0) }
        host in imageHosts -> image((if (host == "i.ytimg.com") path.substringBeforeLast('/') else path.substringBefore('=')) + q["id"].orEmpty())
        host in setOf("de1.api.radio-browser.info", "de2.api.radio-browser.info", "all.api.radio-browser.info") -> radio(path, q)
        host == "api.jamendo.com" -> jamendo(path, q)
        // Both format=mp32 and format=flac answer as a WAV tone, where Jamendo's storage sends MP3
        // or FLAC bytes.
        host == "prod-1.storage.jamendo.com" -> jamendoTracks.find { it.s("id") == q["trackid"] }.let { audio(it?.s("id"), it?.n("duration") ?: 0.0) }
        host == "archive.org" -> archive(path, q)
        host == "lrclib.net" -> lrclib(path, q)
        host == "updates.example" -> if (path == "/descargas/version.json") updateFeed?.let { Reply(200, it) } ?: notFound else notFound
        host == "garnovo.example" -> garnovo.handle(path, q, ex.requestHeaders.getFirst("Authorization"), ex.requestBody.readBytes().decodeToString())
        // A station's stream URL answers as a WAV that ends after 3600 seconds, where a live radio
        // stream keeps going. Any other path on a station host answers as an image, which is how
        // favicon URLs are served.
        host in stationHosts -> stations.find { it.s("url") == "https://$host$path" }
            ?.let { audio(it.s("stationuuid"), 3600.0) } ?: image(host + path)
        else -> null
    }

    private fun send(ex: HttpExchange, r: Reply) {
        r.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        ex.responseHeaders.set("Content-Type", r.type)
        val head = ex.requestMethod == "HEAD"
        val body = r.body
        if (body is Wav) {
            ex.responseHeaders.set("Accept-Ranges", "bytes")
            val m = Regex("bytes=(\\d*)-(\\d*)").find(ex.requestHeaders.getFirst("Range").orEmpty())
            var from = 0L
            var to = body.size
            if (m != null) {
                val (a, b) = m.destructured
                if (a.isEmpty()) from = maxOf(0, body.size - b.toLong()) else {
                    from = a.toLong()
                    if (b.isNotEmpty()) to = minOf(to, b.toLong() + 1)
                }
                if (from >= body.size) {
                    ex.responseHeaders.set("Content-Range", "bytes */${body.size}")
                    return ex.sendResponseHeaders(416, -1)
                }
                ex.responseHeaders.set("Content-Range", "bytes $from-${to - 1}/${body.size}")
            }
            ex.sendResponseHeaders(if (m != null) 206 else 200, if (head) -1 else to - from)
            if (!head) body.write(ex.responseBody, from, to)
            return
        }
        val bytes = when (body) { null -> ByteArray(0); is ByteArray -> body; else -> body.toString().toByteArray() }
        ex.sendResponseHeaders(r.code, if (head || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (!head && bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun audio(key: String?, seconds: Double, hiRes: Boolean = false): Reply = when {
        key == null -> notFound
        key in failingAudio -> Reply(500, "upstream failure", "text/plain")
        hiRes -> Reply(200, Wav(seconds, key, 96_000, 24), "audio/wav")
        else -> Reply(200, Wav(seconds, key), "audio/wav")
    }

    // Every image is a solid-colour PNG sent as image/png, also for URLs ending in .jpg such as
    // i.ytimg.com thumbnails, which YouTube serves as JPEG.
    private fun image(key: String) = Reply(200, png(key), "image/png")

    // ---- YouTube (read by stubs/newpipe) ----
    private fun song(id: String?) = songs.find { it.s("id") == id }
    private fun kind(s: J) = s.s("kind").ifEmpty { "song" }
    private fun thumb(url: String, h: Int, w: Int = h) = mapOf("url" to url, "height" to h, "width" to w)
    private fun ytThumbs(id: String) =
        listOf(thumb("https://i.ytimg.com/vi/$id/mqdefault.jpg", 180, 320), thumb("https://i.ytimg.com/vi/$id/hqdefault.jpg", 360, 480))
    private fun art(key: String) = listOf(60, 120).map { thumb("https://lh3.googleusercontent.com/gnv-$key=w$it-h$it", it) }
    private fun streamItem(s: J, thumbs: List<J>, uploader: String = s.s("artist")) = mapOf(
        "type" to "stream", "url" to "https://www.youtube.com/watch?v=${s.s("id")}", "name" to s["title"], "uploader" to uploader,
        "thumbnails" to thumbs, "duration" to if (kind(s) == "live") -1 else s["duration"], "live" to (kind(s) == "live"),
    )
    private fun listItem(url: String, name: Any?, uploader: Any?, thumbs: List<J>) =
        mapOf("type" to "playlist", "url" to url, "name" to name, "uploader" to uploader, "thumbnails" to thumbs)

    private fun youtube(path: String, q: Map<String, String>): Reply {
        val query = q["query"].orEmpty()
        return when (path) {
            "/youtubei/v1/search" -> json(mapOf("items" to when (q["filter"]) {
                "music_songs" -> songs
                    .filter { kind(it) == "song" && matches(query, it["title"], it["artist"], albums.byId(it.s("album"))?.get("title")) }
                    .map { streamItem(it, art(it.s("album"))) }
                "videos" -> songs.filter { matches(query, it["title"], it["artist"]) }.map { streamItem(it, ytThumbs(it.s("id"))) }
                "music_albums" -> albums.filter { matches(query, it["title"], it["artist"]) }
                    .map { listItem("https://music.youtube.com/playlist?list=${it.s("id")}", it["title"], it["artist"], art(it.s("id"))) }
                "music_playlists" -> playlists.filter { matches(query, it["title"], it["owner"], it["tags"]) }
                    .map {
                        listItem("https://www.youtube.com/playlist?list=${it.s("id")}", it["title"], it["owner"], ytThumbs(it.strings("songs")[0]))
                    }
                "music_artists" -> artists.filter { matches(query, it["name"]) }.map {
                    mapOf("type" to "channel", "url" to "https://www.youtube.com/channel/${it.s("id")}", "name" to it["name"],
                        "thumbnails" to art(it.s("id")))
                }
                else -> emptyList()
            }))
            "/youtubei/v1/browse" -> browse(q["list"].orEmpty())
            "/youtubei/v1/player" -> song(q["videoId"])?.let { json(player(it)) } ?: json(mapOf("error" to "Video unavailable"), 404)
            else -> notFound
        }
    }

    private fun browse(list: String): Reply {
        val seedId = if (list.startsWith("RDAMVM")) list.drop(6) else if (list.startsWith("RD")) list.drop(2) else null
        if (seedId != null) {
            // A mix: the seed, then its artist's songs, then songs of its genre.
            val seed = song(seedId) ?: return json(mapOf("error" to "The playlist does not exist."), 404)
            val mix = (listOf(seed) + songs.filter { kind(it) != "live" && it.s("artist") == seed.s("artist") } +
                songs.filter { kind(it) != "live" && it.s("genre").isNotEmpty() && it.s("genre") == seed.s("genre") }).distinct()
            return json(mapOf("name" to "Mix – ${seed.s("title")}", "uploader" to "YouTube Music", "thumbnails" to ytThumbs(seedId),
                "items" to mix.map { streamItem(it, ytThumbs(it.s("id"))) }))
        }
        albums.byId(list)?.let { a ->
            if (a["fails"] == true) return Reply(500, "Internal server error", "text/plain")
            val thumbs = art(list) + thumb("https://lh3.googleusercontent.com/gnv-$list=w226-h226", 226)
            return json(mapOf("name" to a["title"], "uploader" to a["artist"], "thumbnails" to thumbs,
                "items" to songs.filter { it.s("album") == list }.map { streamItem(it, ytThumbs(it.s("id")), "${it.s("artist")} - Topic") }))
        }
        val p = playlists.byId(list) ?: return json(mapOf("error" to "The playlist does not exist."), 404)
        val items = p.strings("songs").mapNotNull(::song)
        return json(mapOf("name" to p["title"], "uploader" to p["owner"], "thumbnails" to ytThumbs(items[0].s("id")),
            "items" to items.map { streamItem(it, ytThumbs(it.s("id"))) }))
    }

    private fun player(s: J): J {
        val id = s.s("id")
        val expire = System.currentTimeMillis() / 1000 + 6 * 3600
        fun url(itag: Int, mime: String) = "https://rr4---sn-gnv.googlevideo.com/videoplayback?id=$id&itag=$itag&mime=${enc(mime)}&expire=$expire"
        val aac = (s["aac"] as? Number)?.toInt() ?: 128
        return mapOf("name" to s["title"], "uploader" to s["artist"], "duration" to if (kind(s) == "live") 0 else s["duration"],
            "live" to (kind(s) == "live"), "thumbnails" to ytThumbs(id) + thumb("https://i.ytimg.com/vi/$id/maxresdefault.jpg", 720, 1280),
            "audioStreams" to listOf(
                mapOf("url" to url(251, "audio/webm"), "format" to "opus", "averageBitrate" to 160, "bitrate" to 160_000),
                mapOf("url" to url(140, "audio/mp4"), "format" to "m4a", "averageBitrate" to -1, "bitrate" to aac * 1000),
            ))
    }

    // ---- Radio Browser ----
    private fun radio(path: String, q: Map<String, String>): Reply {
        var list = stations.map {
            LinkedHashMap(it).apply { putIfAbsent("url_resolved", it["url"]); putIfAbsent("hls", 0); putIfAbsent("lastcheckok", 1) }
        }
        if (q["hidebroken"] == "true") list = list.filter { it.n("lastcheckok") == 1.0 }
        Regex("/json/stations/topclick/(\\d+)").matchEntire(path)?.let { m ->
            return json(list.sortedByDescending { it.n("clickcount") }.take(m.groupValues[1].toInt()))
        }
        if (path != "/json/stations/search") return notFound
        q["countrycode"]?.let { c -> list = list.filter { it.s("countrycode").equals(c, true) } }
        q["codec"]?.let { c -> list = list.filter { it.s("codec").equals(c, true) } }
        q["bitrateMin"]?.toIntOrNull()?.let { b -> list = list.filter { it.n("bitrate") >= b } }
        q["name"]?.let { n -> list = list.filter { norm(it.s("name")).contains(norm(n.trim())) } }
        when (q["order"]) {
            "clickcount", "bitrate" -> list = list.sortedBy { it.n(q["order"]!!) }
            "name" -> list = list.sortedBy { norm(it.s("name")) }
        }
        if (q["reverse"] == "true") list = list.reversed()
        return json(list.take(q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE))
    }

    // ---- Jamendo ----
    private fun jamendo(path: String, q: Map<String, String>): Reply {
        // Only the tracks endpoint exists here. Jamendo's other v3.0 endpoints, such as albums or
        // artists, answer 404.
        if (path.trimEnd('/') != "/v3.0/tracks") return notFound
        fun answer(status: String, results: List<J>, error: String = "") = json(mapOf(
            "headers" to mapOf("status" to status, "code" to if (error.isEmpty()) 0 else 5, "error_message" to error, "warnings" to "",
                "results_count" to results.size),
            "results" to results))
        if (jamendoKey == null || q["client_id"] != jamendoKey) return answer("failed", emptyList(), "Your credential is not authorized.")
        val flac = q["audioformat"] == "flac"
        var list = jamendoTracks.filter { !flac || it["flac"] == true }
        q["search"]?.let { w -> list = list.filter { matches(w, it["name"], it["artist_name"], it["album_name"], it["tags"]) } }
        // Every order value that starts with popularity sorts by the one popularity field, so
        // popularity_total, popularity_month and popularity_week give the same order here. Jamendo
        // ranks each of them over its own period.
        if (q["order"].orEmpty().startsWith("popularity")) list = list.sortedByDescending { it.n("popularity") }
        val size = q["imagesize"] ?: "300"
        return answer("success", list.take(q["limit"]?.toIntOrNull() ?: 10).map { t ->
            val id = t.s("id")
            mapOf("id" to id, "name" to t["name"], "duration" to t["duration"], "artist_name" to t["artist_name"], "album_name" to t["album_name"],
                "image" to "https://usercontent.jamendo.com?type=album&id=$id&width=$size&trackid=$id",
                "album_image" to "https://usercontent.jamendo.com?type=album&id=$id&width=$size",
                "audio" to "https://prod-1.storage.jamendo.com/?trackid=$id&format=${if (flac) "flac" else "mp32"}")
        })
    }

    // ---- archive.org ----
    private fun archive(path: String, q: Map<String, String>): Reply {
        val parts = path.split('/').drop(1)
        if (parts[0] == "advancedsearch.php") return advancedSearch(q)
        if (parts[0] == "services" && parts.getOrNull(1) == "img") return image("archive/" + parts.getOrNull(2))
        val item = archiveItems.find { it.s("identifier") == parts.getOrNull(1) }
        return when (parts[0]) {
            "metadata" -> json(if (item == null) emptyMap<String, Any>() else mapOf("metadata" to item - "tracks", "files" to archiveFiles(item)))
            "download" -> {
                val name = parts.drop(2).joinToString("/")
                val file = item?.let(::archiveFiles)?.find { it["name"] == name } ?: return notFound
                // The cover answers as a PNG, and the meta XML file as an empty <metadata/>
                // element. Every audio format, including Flac, 24bit Flac and VBR MP3, answers as
                // a WAV tone, where archive.org sends the stored JPEG, XML, FLAC or MP3 file.
                when (file["format"]) {
                    "JPEG" -> image("archive/" + item.s("identifier"))
                    "Metadata" -> Reply(200, "<metadata/>", "text/xml")
                    else -> audio("${item.s("identifier")}/$name", seconds(file.s("length")), file["format"] == "24bit Flac")
                }
            }
            else -> notFound
        }
    }

    /** 24-bit items hold "24bit Flac" files plus 16-bit "Flac" copies in 16bit/; all have "VBR MP3", a JPEG and metadata. */
    private fun archiveFiles(item: J): List<J> {
        val id = item.s("identifier")
        val format = item.s("format")
        val files = ArrayList<J>()
        for (t in item.list("tracks")) {
            val base = id.substringBefore('.') + "t" + t.s("track").substringBefore('/').padStart(2, '0')
            fun file(name: String, f: String) = mapOf("name" to name, "source" to "original", "format" to f, "title" to t["title"],
                "creator" to text(item["creator"]), "track" to t["track"], "length" to t["length"])
            if (format == "24bit") files += file("$base.flac", "24bit Flac")
            if (format != "mp3") files += file(if (format == "24bit") "16bit/$base.flac" else "$base.flac", "Flac")
            files += file("$base.mp3", "VBR MP3")
        }
        return files + mapOf("name" to "cover.jpg", "source" to "original", "format" to "JPEG") +
            mapOf("name" to "${id}_meta.xml", "source" to "original", "format" to "Metadata")
    }

    /** q: clauses joined by AND, each field:(value) or field:("quoted value"), or free words matched in title and creator. */
    private fun advancedSearch(q: Map<String, String>): Reply {
        val query = q["q"].orEmpty()
        val hits = archiveItems.filter { item ->
            query.split(Regex("\\s+AND\\s+")).all { clause ->
                val m = Regex("^(\\w+):\\((.*)\\)$").find(clause.trim())
                if (m == null) matches(clause.replace(Regex("[()\"]"), " "), item["title"], item["creator"]) else {
                    val (field, value) = m.destructured
                    val values = when (field) {
                        "format" -> archiveFiles(item).map { it["format"] }.distinct()
                        "mediatype" -> listOf(item["mediatype"] ?: "audio")
                        else -> item[field] as? List<*> ?: listOf(item[field])
                    }
                    values.any { v -> norm(text(v)).split(' ').containsAll(words(value.trim().removeSurrounding("\""))) }
                }
            }
        }.sortedByDescending { it.n("downloads") }
        val rows = q["rows"]?.toIntOrNull() ?: 50
        val start = ((q["page"]?.toIntOrNull() ?: 1) - 1) * rows
        // Each doc carries identifier, title and creator whatever fields the request lists, while
        // archive.org returns the fields that its fl[] parameters name.
        val docs = hits.drop(start).take(rows).map { mapOf("identifier" to it["identifier"], "title" to it["title"], "creator" to it["creator"]) }
        return json(mapOf("responseHeader" to mapOf("status" to 0, "params" to mapOf("query" to query, "rows" to rows)),
            "response" to mapOf("numFound" to hits.size, "start" to start, "docs" to docs)))
    }

    // ---- LRCLIB ----
    private fun lrclib(path: String, q: Map<String, String>): Reply {
        fun entry(e: J) = listOf("id", "trackName", "artistName", "albumName", "duration", "instrumental", "plainLyrics", "syncedLyrics")
            .associateWith { e[it] }
        return when (path) {
            "/api/get" -> lyrics.firstOrNull { e ->
                e.s("trackName").equals(q["track_name"]?.trim(), true) && e.s("artistName").equals(q["artist_name"]?.trim(), true) &&
                    q["duration"]?.toDoubleOrNull().let { it == null || abs(e.n("duration") - it) <= 2 }
            }?.let { json(entry(it)) } ?: json(mapOf("code" to 404, "name" to "TrackNotFound", "message" to "Failed to find specified track"), 404)
            "/api/search" -> {
                val text = q["q"]
                val track = q["track_name"] ?: text
                    ?: return json(mapOf("code" to 400, "name" to "QueryParamsError", "message" to "q or track_name is required"), 400)
                json(lyrics.filter { e ->
                    if (text != null) matches(text, e["trackName"], e["artistName"], e["albumName"])
                    else matches(track, e["trackName"]) && matches(q["artist_name"].orEmpty(), e["artistName"])
                }.map(::entry))
            }
            else -> notFound
        }
    }

    companion object {
        /**
         * One server per JVM, started on first use on the port that the "garnovo.stub" system property
         * names (the app reads it once, at its start), or on a free one that it then publishes there.
         */
        val shared: StubServer by lazy {
            val preset = System.getProperty("garnovo.stub")?.substringAfterLast(':')?.toIntOrNull()
            StubServer().start(preset ?: 0).also { if (preset == null) System.setProperty("garnovo.stub", it.url) }
        }

        /**
         * Standalone start: `key=value` arguments (or system properties garnovo.stub.<key>): port (default 8787),
         * offline=true, jamendoKey=<key>|none, update=<json>|none, voice=true, busy=true, canControl=false, bot=off.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val opts = System.getProperties().stringPropertyNames().filter { it.startsWith("garnovo.stub.") }
                .associate { it.removePrefix("garnovo.stub.") to System.getProperty(it) } +
                args.associate { it.removePrefix("--").substringBefore('=') to it.substringAfter('=', "true") }
            val s = StubServer()
            opts["offline"]?.let { s.offline = it == "true" }
            opts["jamendoKey"]?.let { s.jamendoKey = it.takeIf { it != "none" } }
            opts["update"]?.let { s.updateFeed = it.takeIf { it != "none" } }
            opts["voice"]?.let { s.garnovo.inVoice = it == "true" }
            opts["busy"]?.let { s.garnovo.busy = it == "true" }
            opts["canControl"]?.let { s.garnovo.canControl = it == "true" }
            if (opts["bot"] == "off") s.garnovo.botLeaves()
            s.start(opts["port"]?.toInt() ?: 8787)
            println("GARNOVO stand-in at ${s.url} — run the app with -Dgarnovo.stub=${s.url}")
        }
    }
}

internal class Reply(
    val code: Int, val body: Any? = null, val type: String = "application/json; charset=utf-8", val headers: Map<String, String> = emptyMap(),
)

internal val notFound = Reply(404, "Not found", "text/plain")
internal fun json(v: Any?, code: Int = 200) = Reply(code, Json.write(v))
internal fun err(code: Int, error: String, message: String) = json(mapOf("error" to error, "message" to message), code)

@Suppress("UNCHECKED_CAST")
internal fun J.obj(k: String) = this[k] as J
@Suppress("UNCHECKED_CAST")
internal fun J.list(k: String) = (this[k] as? List<*>).orEmpty().map { it as J }
internal fun J.strings(k: String) = (this[k] as? List<*>).orEmpty().map { it.toString() }
internal fun J.s(k: String) = this[k]?.toString().orEmpty()
internal fun J.n(k: String) = (this[k] as? Number)?.toDouble() ?: 0.0
internal fun List<J>.byId(id: String) = find { it.s("id") == id }

internal fun text(v: Any?) = if (v is List<*>) v.joinToString(", ") else v?.toString().orEmpty()
internal fun norm(s: String) = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
internal fun words(s: String) = norm(s).split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

/** Every word of [query] appears (without case or accents) in one of [fields]; an empty query matches all. */
internal fun matches(query: String, vararg fields: Any?): Boolean {
    val hay = norm(fields.joinToString(" ") { text(it) })
    return words(query).all { it in hay }
}

/** "245.32" seconds or "m:s" / "h:m:s". */
internal fun seconds(length: String) = length.split(':').fold(0.0) { acc, p -> acc * 60 + (p.toDoubleOrNull() ?: 0.0) }

internal fun hostOf(url: String) = url.substringAfter("://").substringBefore('/').substringBefore('?').lowercase()
internal fun dec(s: String): String = URLDecoder.decode(s, "UTF-8")
internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
