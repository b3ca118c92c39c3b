/*
 * Turns remote catalogue JSON into the app's Track and Collection models, with every request read
 * through Http.text and parsed with org.json. fetch reads Jamendo tracks and needs clientId set
 * first. query searches archive.org and returns each item as an album Collection, and tracks then
 * expands one such Collection into FLAC download URLs from that item's metadata.
 */
package com.garnovo.music.sources

import android.net.Uri
import com.garnovo.music.MainViewModelLambda2
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.net.Http
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/** Jamendo tracks via its v3 API; archive.org albums via its search and metadata APIs. */
object ArchiveSource {
    /**
     * Volatile so a value set on one thread is seen by fetch running on another.
     */
    @Volatile var clientId: String? = null // Jamendo client id; fetch returns nothing without it

    /**
     * The filter is appended as is, so callers pass ready-encoded key=value pairs; an empty format
     * sends audioformat with no value, leaving the choice to the API.
     */
    private suspend fun fetchGet(id: String, filter: String, format: String): JSONObject {
        val url = "https://api.jamendo.com/v3.0/tracks/?client_id=$id&format=json" +
            "&limit=30&imagesize=300&audioformat=$format&$filter"
        return JSONObject(Http.text(url))
    }

    /** A JSON value as text: arrays joined with ", ", null as "". */
    fun textOf(o: Any?): String =
        if (o is JSONArray) (0 until o.length()).joinToString(", ") { o.optString(it) }
        else if (o != null && o != JSONObject.NULL) o.toString() else ""

    suspend fun fetch(filter: String, flac: Boolean): List<Track> {
        // Without a client id no request is made at all.
        val id = clientId ?: return emptyList()
        var format = if (flac) "flac" else ""
        var r = fetchGet(id, filter, format)
        // No success for FLAC: retry with the default audio format.
        if (r.optJSONObject("headers")?.optString("status") != "success" && format == "flac") {
            // Resetting format keeps the quality label below from claiming FLAC for the fallback
            // results.
            r = fetchGet(id, filter, ""); format = ""
        }
        val quality = if (format == "flac") "FLAC" else ""
        val results = r.optJSONArray("results") ?: return emptyList()
        return (0 until results.length()).mapNotNull { i ->
            val o = results.optJSONObject(i) ?: return@mapNotNull null
            // Results without an audio URL are dropped, since they cannot be played.
            val audio = o.optString("audio").ifBlank { return@mapNotNull null }
            // Jamendo gives duration in seconds, so 215 becomes 215000 ms; a missing duration
            // gives 0.
            Track(
                Source.JAMENDO, o.optString("id"), o.optString("name"),
                o.optString("artist_name"),
                // Prefer "image", else "album_image".
                o.optString("image").ifBlank { o.optString("album_image") }.ifBlank { null },
                o.optLong("duration") * 1000, audio, quality = quality,
            )
        }
    }

    /** Up to [rows] archive.org items matching a text query, most downloaded first. */
    suspend fun query(q: String, rows: Int): List<Collection> {
        // Example: "jazz piano" is encoded as "jazz+piano".
        val enc = URLEncoder.encode(q, "UTF-8")
        // %5B%5D is the encoded form of [], so this asks only for identifier, title and creator,
        // with the most downloaded items first.
        val url = "https://archive.org/advancedsearch.php?q=$enc" +
            "&fl%5B%5D=identifier&fl%5B%5D=title&fl%5B%5D=creator&sort%5B%5D=downloads+desc" +
            "&rows=$rows&page=1&output=json"
        // Text that is not JSON makes the JSONObject constructor throw; a missing response or docs
        // gives an empty list.
        val docs = JSONObject(Http.text(url)).optJSONObject("response")?.optJSONArray("docs")
            ?: return emptyList()
        return (0 until docs.length()).mapNotNull { i ->
            val o = docs.optJSONObject(i) ?: return@mapNotNull null
            val aid = o.optString("identifier").ifBlank { return@mapNotNull null }
            // A blank title falls back to the identifier and a blank creator to "Hi-Res"; artwork
            // and page URLs are both built from the identifier.
            Collection(
                Source.ARCHIVE, CollectionKind.ALBUM, aid,
                textOf(o.opt("title")).ifBlank { aid },
                textOf(o.opt("creator")).ifBlank { "Hi-Res" },
                "https://archive.org/services/img/$aid", "https://archive.org/details/$aid",
            )
        }
    }

    suspend fun tracks(collection: Collection): List<Track> {
        val files = JSONObject(Http.text("https://archive.org/metadata/" + collection.id))
            .optJSONArray("files") ?: return emptyList()
        val all = (0 until files.length()).mapNotNull { files.optJSONObject(it) }
        // Example: an item with both "24bit Flac" and "Flac" files yields only the 24-bit ones,
        // labelled "FLAC 24-bit"; an item with neither yields an empty list.
        val hiRes = all.filter { it.optString("format") == "24bit Flac" }
        val picked = if (hiRes.isEmpty()) all.filter { it.optString("format") == "Flac" } else hiRes
        val quality = if (hiRes.isNotEmpty()) "FLAC 24-bit" else "FLAC"
        val sorted = picked.sortedWith(
            compareBy({ MainViewModelLambda2(11)(it) as Int }, { it.optString("name") })
        )
        return sorted.map { o ->
            val name = o.optString("name")
            // Example: a file named "disc1/03 Song.flac" with no title becomes "03 Song".
            val title = o.optString("title")
                .ifBlank { name.substringAfterLast('/').substringBeforeLast('.') }
            val artist = o.optString("creator")
                .ifBlank { o.optString("artist") }
                .ifBlank { collection.subtitle }
            val length = o.optString("length")
            // "length" is either seconds or a colon-separated h:m:s / m:s value.
            val durationMs = if (length.isBlank()) 0L else {
                // Example: "1:02:03" folds to ((1)*60+2)*60+3 = 3723 s, giving 3723000 ms; "245.3"
                // gives 245300 ms.
                val seconds = if (':' in length) {
                    length.split(':').mapNotNull { it.toDoubleOrNull() }
                        .fold(0.0) { acc, part -> acc * 60 + part }
                } else {
                    length.toDoubleOrNull() ?: 0.0
                }
                (1000 * seconds).toLong()
            }
            // Each path segment is encoded on its own so the slashes survive, e.g. "disc 1/a
            // b.flac" becomes "disc%201/a%20b.flac".
            val path = name.split('/').joinToString("/") { Uri.encode(it) }
            Track(
                Source.ARCHIVE, collection.id + "/" + name, title, artist, collection.artwork,
                durationMs, "https://archive.org/download/" + collection.id + "/" + path,
                quality = quality,
            )
        }
    }
}
