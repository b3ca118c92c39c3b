package com.garnovo.music.sources

import com.garnovo.music.MainViewModelLambda2
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import com.garnovo.music.net.HttpException
import java.net.URLEncoder
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

/**
 * Letras vía LRCLIB (https://lrclib.net).
 *
 * Busca en dos pasos:
 *  1) GET /api/get (match exacto por track/artist/duración)
 *  2) GET /api/search (búsqueda difusa) — cuando lo exacto falla
 *
 * Se prefiere una versión con [Lyrics.lines] sincronizados sobre texto plano.
 */
object LyricsSource {
    /**
     * Matches [mm:ss], [mm:ss.xx] or [mm:ss.xxx], and also accepts ':' before the fraction.
     */
    internal val timeRe = Regex("""\[(\d{1,2}):(\d{2})(?:[.:](\d{1,3}))?]""")

    // Ruido en títulos (feat., official, video...) que se elimina antes de buscar.
    private val junkRe = Regex(
        """\s*[(\[][^)\]]*(feat\.?|ft\.?|official|video|audio|lyric|letra|visualizer|remaster|live|en vivo|prod\.?)[^)\]]*[)\]]""",
        RegexOption.IGNORE_CASE
    )

    /**
     * Keeps only the first credited artist, e.g. "A & B" gives "A" and "X - Topic" gives "X".
     */
    internal fun cleanArtist(a: String) =
        a.split(",", "&", " x ", " feat", " ft.").first().removeSuffix(" - Topic").trim()

    private fun parse(obj: JSONObject): Lyrics? {
        // optString yields "null" for a JSON null, so that text counts as absent.
        val synced = obj.optString("syncedLyrics").takeIf { it.isNotBlank() && it != "null" }
        val plain = obj.optString("plainLyrics").takeIf { it.isNotBlank() && it != "null" }
        val lines = synced?.lineSequence()
            // Each time tag of a line gives a line of its own with the same text.
            ?.flatMap { line -> @Suppress("UNCHECKED_CAST") (MainViewModelLambda2(14)(line) as List<LyricLine>) }
            ?.sortedBy { it.timeMs }
            ?.toList()
            .orEmpty()
        if (lines.isEmpty() && plain == null) return null
        return Lyrics(plain = plain, lines = lines)
    }

    /** Devuelve la mejor letra que encuentre, o null. */
    suspend fun find(track: Track, durationMs: Long): Lyrics? {
        val name = junkRe.replace(track.title, "").replace(Regex("""\s+-\s+Topic$"""), "").trim()
        var artist = cleanArtist(track.artist)

        // Títulos del tipo "Artista - Título": si el artista está vacío o el título empieza por él,
        // se separan ambos campos.
        var cleanTitle = name
        if (cleanTitle.contains(" - ") && (artist.isBlank() || cleanTitle.startsWith(artist, ignoreCase = true))) {
            artist = cleanTitle.substringBefore(" - ").trim()
            cleanTitle = cleanTitle.substringAfter(" - ").trim()
        }
        if (cleanTitle.isBlank()) return null
        // Converts to whole seconds. A duration under one second counts as unknown and skips the
        // exact lookup.
        val dur = (durationMs / 1000).takeIf { it > 0 }

        // (1) match exacto
        if (artist.isNotBlank() && dur != null) {
            try {
                val q = "https://lrclib.net/api/get?track_name=${URLEncoder.encode(cleanTitle, "UTF-8")}" +
                    "&artist_name=${URLEncoder.encode(artist, "UTF-8")}&duration=$dur"
                parse(JSONObject(Http.text(q)))?.let { return it }
            } catch (e: HttpException) {
                // Other HTTP errors propagate. A reply that parses to no lyrics also falls through
                // to the search.
                if (e.code != 404) throw e
                // 404 = no hay coincidencia exacta => caemos a la búsqueda.
            }
        }

        // (2) búsqueda difusa: elige la entrada más coherente por duración
        val q = if (artist.isNotBlank())
            "track_name=${URLEncoder.encode(cleanTitle, "UTF-8")}&artist_name=${URLEncoder.encode(artist, "UTF-8")}"
        else "q=${URLEncoder.encode(cleanTitle, "UTF-8")}"
        val arr = JSONArray(Http.text("https://lrclib.net/api/search?$q"))
        // Synced entries sort first, then the closest duration. The pick must lie within 8 s of
        // the track unless the duration is unknown.
        val best = (0 until arr.length())
            .mapNotNull { arr.optJSONObject(it) }
            .filter { !it.optBoolean("instrumental") }
            .sortedWith(
                compareBy<JSONObject> { if (it.optString("syncedLyrics").isNullOrBlank()) 1 else 0 }
                    .thenBy { o -> if (dur != null) abs(o.optDouble("duration", 0.0) - dur) else 0.0 }
            )
            .firstOrNull { o -> dur == null || abs(o.optDouble("duration", 0.0) - dur) < 8.0 }
            ?: return null
        return parse(best)
    }
}
