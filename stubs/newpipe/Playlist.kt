// Stand-in for NewPipe Extractor's playlist classes (PlaylistInfo, PlaylistInfoItem): albums, playlists
// and mixes (list=RDAMVM<id> / RD<id>) from the YouTube stand-in's /youtubei/v1/browse answer.
package org.schabi.newpipe.extractor.playlist

import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.enc
import org.schabi.newpipe.extractor.images
import org.schabi.newpipe.extractor.items
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class PlaylistInfoItem(url: String, name: String, thumbnails: List<Image>, val uploaderName: String?) :
    InfoItem(url, name, thumbnails)

class PlaylistInfo(
    val url: String, val name: String, val uploaderName: String?, val thumbnails: List<Image>,
    val relatedItems: List<StreamInfoItem>,
) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, url: String): PlaylistInfo {
            // A URL without a list= id throws IllegalArgumentException in this stub, while the
            // library rejects such a URL with its ParsingException.
            val list = Regex("[?&]list=([\\w-]+)").find(url)?.groupValues?.get(1)
                ?: throw IllegalArgumentException("No list id in $url")
            val o = NewPipe.json("${service.base}/youtubei/v1/browse?list=${enc(list)}")
            return PlaylistInfo(
                url, o.getString("name"), o.optString("uploader").ifEmpty { null }, images(o.optJSONArray("thumbnails")),
                items(o.optJSONArray("items")).filterIsInstance<StreamInfoItem>(),
            )
        }
    }
}
