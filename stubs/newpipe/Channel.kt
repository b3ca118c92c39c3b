// Stand-in for NewPipe Extractor's ChannelInfoItem (artist results of the "music_artists" search).
package org.schabi.newpipe.extractor.channel

import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem

class ChannelInfoItem(url: String, name: String, thumbnails: List<Image>) : InfoItem(url, name, thumbnails)
