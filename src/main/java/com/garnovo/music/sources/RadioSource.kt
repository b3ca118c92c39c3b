/*
 * Fetches internet radio station lists from the Radio Browser API and turns them into live Track
 * entries. Each lookup builds a query path and passes it to get, which tries each mirror in
 * servers, and parse turns the returned JSON array into tracks. top and hifi wrap their main
 * requests in runCatching, so a failure there becomes an empty list. search and the fallback
 * request in top let errors reach the caller.
 */
package com.garnovo.music.sources

import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import java.net.URLEncoder
import java.util.HashSet
import org.json.JSONArray

/** Internet radio via the open Radio Browser directory. */
object RadioSource {

    /**
     * Order matters here: get tries these hosts from first to last and returns the first
     * successful response.
     */
    val servers = listOf(
        "https://de1.api.radio-browser.info",
        "https://de2.api.radio-browser.info",
        "https://all.api.radio-browser.info",
    )

    // Falls back to the global top-click list when the country search fails or finds nothing
    suspend fun top(country: String): List<Track> {
        val main = runCatching {
            parse(
                get(
                    "/json/stations/search?countrycode=" + URLEncoder.encode(country, "UTF-8") +
                        "&limit=30&hidebroken=true&order=clickcount&reverse=true"
                )
            )
        }.getOrDefault(emptyList())
        if (main.isNotEmpty()) return main
        // This request is not wrapped, so if every mirror fails here the exception reaches the
        // caller.
        return parse(get("/json/stations/topclick/30"))
    }

    /** High-bitrate and FLAC stations, de-duplicated by station id, at most 30. */
    suspend fun hifi(): List<Track> {
        val flac = runCatching {
            parse(get("/json/stations/search?codec=FLAC&limit=20&hidebroken=true&order=clickcount&reverse=true"))
        }.getOrDefault(emptyList())
        val bitrate = runCatching {
            parse(get("/json/stations/search?bitrateMin=300&limit=20&hidebroken=true&order=clickcount&reverse=true"))
        }.getOrDefault(emptyList())
        val seen = HashSet<String>()
        // Bitrate results come first, so when a station appears in both lists the bitrate copy is
        // kept; up to 40 combined entries are cut to 30.
        return (bitrate + flac)
            .filter { seen.add(it.id) }
            .take(30)
    }

    suspend fun search(query: String): List<Track> {
        val enc = URLEncoder.encode(query, "UTF-8")
        // Failures from get or parse are not caught here.
        return parse(get("/json/stations/search?name=$enc&limit=40&hidebroken=true&order=clickcount&reverse=true"))
    }

    // Tries each mirror in turn and rethrows the last failure if none answers
    suspend fun get(path: String): String {
        var lastError: Exception? = null
        for (server in servers) {
            try {
                return Http.text(server + path)
            } catch (e: Exception) {
                lastError = e
            }
        }
        // The IllegalStateException is only reached when servers is empty.
        throw lastError ?: IllegalStateException()
    }

    fun parse(body: String): ArrayList<Track> {
        // This throws if the body is not a JSON array; elements that are not objects are skipped
        // below.
        val arr = JSONArray(body)
        val out = ArrayList<Track>(arr.length())
        for (i in 0 until arr.length()) {
            val st = arr.optJSONObject(i) ?: continue
            val url = st.optString("url_resolved").ifBlank { st.optString("url") }
            if (url.isBlank() || !url.startsWith("http")) continue
            val bitrate = st.optInt("bitrate")
            val codec = st.optString("codec").ifBlank { "Audio" }
            // Artist joins the capitalised first tag and the country code and drops blanks, so
            // tags "jazz,smooth" with "DE" give "Jazz · DE". Quality reads "MP3 128 kbps" for
            // codec MP3 at bitrate 128, or just "MP3" when the bitrate is 0.
            out.add(
                Track(
                    source = Source.RADIO,
                    id = st.optString("stationuuid"),
                    title = st.optString("name").trim(),
                    artist = listOf(
                        st.optString("tags").split(',').firstOrNull()
                            .orEmpty().replaceFirstChar { it.uppercase() },
                        st.optString("countrycode"),
                    ).filter { it.isNotBlank() }.joinToString(" · "),
                    artwork = st.optString("favicon").takeIf { it.startsWith("https://") },
                    durationMs = 0,
                    url = url,
                    isLive = true,
                    quality = if (bitrate > 0) "$codec $bitrate kbps" else codec,
                    hls = st.optInt("hls") == 1 || url.contains(".m3u8"),
                ),
            )
        }
        // Drop stations that share a name (case-insensitive) and stream URL
        val seen = HashSet<Pair<String, String>>()
        // The first station with a given name and URL pair is kept, and list order is preserved.
        return out.filterTo(ArrayList()) { seen.add(it.title.lowercase() to it.url) }
    }
}
