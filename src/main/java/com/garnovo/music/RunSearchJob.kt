/*
 * Turns a numeric kind into one source search and wraps it as a callable job.
 */
package com.garnovo.music

import com.garnovo.music.sources.ArchiveSource
import com.garnovo.music.sources.RadioSource
import com.garnovo.music.sources.YouTubeSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun runSearchJob(kind: Int, value: String): List<Any> {
    // Kinds outside 0 to 5 fall through to playlist search.
    when (kind) {
        // Kind 0 resolves a link, giving one result, or an empty list when the link resolves to
        // null.
        0 -> return buildList { withContext(Dispatchers.IO) { YouTubeSource.fromLink(value) }?.let { add(it) } }
        // Limits the query to audio in Flac with at most 24 results; this call and the radio
        // search run on the caller's dispatcher, unlike the YouTube calls.
        1 -> return ArchiveSource.query("($value) AND mediatype:(audio) AND format:(Flac)", 24)
        2 -> return RadioSource.search(value)
        3 -> return withContext(Dispatchers.IO) { YouTubeSource.search(value) }
        4 -> return withContext(Dispatchers.IO) { YouTubeSource.artists(value) }
        5 -> return withContext(Dispatchers.IO) { YouTubeSource.albums(value) }
        else -> return withContext(Dispatchers.IO) { YouTubeSource.playlists(value) }
    }
}

/** Una fuente de la búsqueda: [kind] elige cuál (ver [runSearchJob]). */
class MainViewModelRunSearchJob(private val query: String, private val owner: Any?, private val kind: Int) {
    suspend operator fun invoke(): Any? = runSearchJob(kind, query)
}
