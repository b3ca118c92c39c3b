// Stand-in for NewPipe Extractor's stream classes (StreamInfo, StreamInfoItem, StreamType, AudioStream),
// read from the YouTube stand-in's /youtubei/v1/player answer.
package org.schabi.newpipe.extractor.stream

import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.enc
import org.schabi.newpipe.extractor.images

/**
 * Unlike the library's enum, this one has no POST_LIVE_STREAM or POST_LIVE_AUDIO_STREAM values.
 */
enum class StreamType { NONE, VIDEO_STREAM, AUDIO_STREAM, LIVE_STREAM, AUDIO_LIVE_STREAM }

class StreamInfoItem(
    url: String, name: String, thumbnails: List<Image>,
    val uploaderName: String?,
    /** Seconds; -1 when unknown (live). */
    val duration: Long,
    val streamType: StreamType,
) : InfoItem(url, name, thumbnails)

/** [averageBitrate] in kbps (-1 when unknown), [bitrate] in bps, [content] the stream URL. */
class AudioStream(val content: String, val format: MediaFormat?, val averageBitrate: Int, val bitrate: Int)

class StreamInfo(
    val url: String, val name: String, val uploaderName: String?, val thumbnails: List<Image>,
    val duration: Long, val streamType: StreamType, val audioStreams: List<AudioStream>,
) {
    companion object {
        private val idRe = Regex("(?:[?&]v=|youtu\\.be/|/(?:shorts|live|embed)/)([\\w-]{11})")

        @JvmStatic
        fun getInfo(service: StreamingService, url: String): StreamInfo {
            // A URL with no 11-character video id throws IllegalArgumentException here, while the
            // library throws ParsingException.
            val id = idRe.find(url)?.groupValues?.get(1) ?: throw IllegalArgumentException("No video id in $url")
            val o = NewPipe.json("${service.base}/youtubei/v1/player?videoId=${enc(id)}")
            val streams = o.optJSONArray("audioStreams")
            return StreamInfo(
                url, o.getString("name"), o.optString("uploader").ifEmpty { null }, images(o.optJSONArray("thumbnails")),
                o.optLong("duration", -1), if (o.optBoolean("live")) StreamType.LIVE_STREAM else StreamType.VIDEO_STREAM,
                (0 until (streams?.length() ?: 0)).map { streams!!.getJSONObject(it) }.map {
                    AudioStream(it.getString("url"), MediaFormat.of(it.optString("format")), it.optInt("averageBitrate", -1), it.optInt("bitrate"))
                },
            )
        }
    }
}
