// Stand-in for NewPipe Extractor's core (NewPipe, ServiceList, search, InfoItem, Image, MediaFormat):
// it reads the JSON of the GARNOVO YouTube stand-in (stubs/server), always through NewPipe.getDownloader().
package org.schabi.newpipe.extractor

import java.io.IOException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

object NewPipe {
    private var downloader: Downloader? = null
    private var localization = Localization("en", "US")
    private var country = ContentCountry("US")

    @JvmStatic
    fun init(d: Downloader, l: Localization, c: ContentCountry) {
        downloader = d; localization = l; country = c
    }

    /**
     * Before init() this stub throws IllegalStateException, while the library's getDownloader()
     * just returns null.
     */
    @JvmStatic
    fun getDownloader(): Downloader = downloader ?: throw IllegalStateException("NewPipe.init() was not called")

    /** GETs [url] with the language and country and returns its JSON; a status outside 2xx throws. */
    internal fun json(url: String): JSONObject {
        val full = url + (if ('?' in url) "&" else "?") + "hl=${localization.languageCode}&gl=${country.countryCode}"
        val headers = mapOf("Accept-Language" to listOf(localization.localizationCode))
        val r = getDownloader().execute(Request("GET", full, headers, null))
        if (r.responseCode !in 200..299) throw IOException("HTTP ${r.responseCode} for $url")
        return JSONObject(r.responseBody ?: "{}")
    }
}

object ServiceList {
    @JvmField
    val YouTube = StreamingService("https://www.youtube.com")
}

class StreamingService(internal val base: String) {
    fun getSearchExtractor(query: String, contentFilters: List<String>, sortFilter: String) =
        SearchExtractor(this, query, contentFilters.firstOrNull().orEmpty())
}

class SearchExtractor(private val service: StreamingService, private val query: String, private val filter: String) {
    lateinit var initialPage: InfoItemsPage
        private set

    fun fetchPage() {
        val o = NewPipe.json("${service.base}/youtubei/v1/search?query=${enc(query)}&filter=${enc(filter)}")
        initialPage = InfoItemsPage(items(o.optJSONArray("items")))
    }
}

class InfoItemsPage(val items: List<InfoItem>)

abstract class InfoItem(val url: String, val name: String, val thumbnails: List<Image>)

class Image(val url: String, val height: Int, val width: Int)

enum class MediaFormat(private val label: String, val mimeType: String) {
    M4A("m4a", "audio/mp4"), WEBMA_OPUS("opus", "audio/webm");

    fun getName(): String = label

    companion object {
        fun of(name: String?): MediaFormat? = entries.firstOrNull { it.label == name }
    }
}

internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

internal fun images(a: JSONArray?): List<Image> = (0 until (a?.length() ?: 0)).mapNotNull { a!!.optJSONObject(it) }
    .map { Image(it.getString("url"), it.optInt("height", -1), it.optInt("width", it.optInt("height", -1))) }

/** The stand-in's items: {"type": "stream"|"playlist"|"channel", url, name, uploader, thumbnails, duration, live}. */
internal fun items(a: JSONArray?): List<InfoItem> = (0 until (a?.length() ?: 0)).mapNotNull { i ->
    val o = a!!.getJSONObject(i)
    val url = o.getString("url"); val name = o.getString("name"); val thumbs = images(o.optJSONArray("thumbnails"))
    val uploader = if (o.isNull("uploader")) null else o.optString("uploader")
    when (o.optString("type")) {
        "stream" -> StreamInfoItem(url, name, thumbs, uploader, o.optLong("duration", -1),
            if (o.optBoolean("live")) StreamType.LIVE_STREAM else StreamType.VIDEO_STREAM)
        "playlist" -> PlaylistInfoItem(url, name, thumbs, uploader)
        "channel" -> ChannelInfoItem(url, name, thumbs)
        else -> null
    }
}
