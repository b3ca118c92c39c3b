/*
 * Builds a YouTube mix playlist seeded from a track and opens it through openCollection.
 */
package com.garnovo.music

import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.sources.YouTubeSource

// Radio de canción: busca canciones parecidas y abre ese "mix" como playlist.
internal suspend fun MainViewModel.songRadio(t: Track) {
    val radioBase = t.title
    // A YouTube track seeds the mix with its own id, while other sources use the first YouTube
    // search hit for title plus artist, and a failed search becomes null.
    val mixId = if (t.source == Source.YOUTUBE) t.id else runCatching {
        YouTubeSource.search(radioBase + " " + t.artist).firstOrNull()?.id
    }.getOrNull()
    if (mixId == null) { toast("No encontré canciones parecidas."); return }
    val radioCol = Collection(Source.YOUTUBE, CollectionKind.PLAYLIST,
        "mix:" + mixId, "Radio de " + radioBase, "Canciones parecidas",
        t.artwork, YouTubeSource.mixUrl(mixId))
    openCollection(radioCol, false)
}
