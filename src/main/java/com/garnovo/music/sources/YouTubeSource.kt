package com.garnovo.music.sources

import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

/** Fuente YouTube (NewPipe): YT Music para música/álbumes + YouTube general. */
object YouTubeSource {

    private val idRe = Regex("[?&]v=([\\w-]{11})")

    /** URL ya resuelta (con caducidad) por videoId + modo video. */
    class Resolved(val url: String?, val quality: String, val expires: Long)

    /** Caché de URLs resueltas por "videoId:video". */
    private val cache = ConcurrentHashMap<String, Resolved>()

    private val sizeRe = Regex("=w\\d+-h\\d+")

    private fun <T> searchItems(query: String, filter: String, type: Class<T>): List<T> {
        val ex = ServiceList.YouTube.getSearchExtractor(query, listOf(filter), "")
        ex.fetchPage()
        // Only the first result page is fetched, and items of other types are dropped.
        return ex.initialPage.items.filterIsInstance(type)
    }

    // albums, artists, playlists and artistPage turn a failure into an empty list, except a network
    // failure (IOException), which reaches their caller.
    private fun <T> searchOrEmpty(query: String, filter: String, type: Class<T>): List<T> =
        try { searchItems(query, filter, type) } catch (e: IOException) { throw e } catch (e: Throwable) { emptyList() }

    /** Busca canciones en YT Music; si no hay resultados, vídeos de YouTube general. Excluye directos. */
    suspend fun search(query: String): List<Track> = withContext(Dispatchers.IO) {
        var items = try {
            searchItems(query, "music_songs", StreamInfoItem::class.java)
        } catch (e: Throwable) {
            emptyList()
        }
        // The "videos" search is outside the try, so its failure reaches the caller; only a
        // failure of "music_songs" falls back.
        if (items.isEmpty()) {
            items = searchItems(query, "videos", StreamInfoItem::class.java)
        }
        items
            .filter { it.streamType != StreamType.LIVE_STREAM }
            .mapNotNull { it.toTrack() }
    }

    suspend fun albums(query: String): List<Collection> = withContext(Dispatchers.IO) {
        searchOrEmpty(query, "music_albums", PlaylistInfoItem::class.java)
            .map { it.toCollection(CollectionKind.ALBUM) }
    }

    suspend fun artists(query: String): List<Collection> = withContext(Dispatchers.IO) {
        searchOrEmpty(query, "music_artists", ChannelInfoItem::class.java)
            .map {
                // With no '/', substringAfterLast returns the whole URL as the id.
                val id = it.url.substringAfterLast('/', it.url)
                Collection(
                    Source.YOUTUBE, CollectionKind.ARTIST, id, it.name, "Artista",
                    bestThumb(it.thumbnails.map { img -> img.url to img.height }), it.url
                )
            }
    }

    suspend fun playlists(query: String): List<Collection> = withContext(Dispatchers.IO) {
        searchOrEmpty(query, "music_playlists", PlaylistInfoItem::class.java)
            .map { it.toCollection(CollectionKind.PLAYLIST) }
    }

    /** Contenido de un álbum/playlist. */
    suspend fun collectionTracks(url: String): List<Track> = withContext(Dispatchers.IO) {
        val info = PlaylistInfo.getInfo(ServiceList.YouTube, url.replace("music.youtube.com", "www.youtube.com"))
        val albumArt = bestThumb(info.thumbnails.map { it.url to it.height })
        info.relatedItems.filterIsInstance<StreamInfoItem>().mapNotNull { it.toTrack() }.map { t ->
            // Si la portada del álbum es de googleusercontent, sustituye con ella las miniaturas de i.ytimg.com.
            if (albumArt != null && albumArt.contains("googleusercontent") &&
                t.artwork?.contains("i.ytimg.com") == true
            ) t.copy(artwork = albumArt)
            else t
        }
    }

    /** Página de un artista: canciones + álbumes filtrados a él. */
    suspend fun artistPage(name: String): Pair<List<Track>, List<Collection>> = withContext(Dispatchers.IO) {
        val allSongs = searchOrEmpty(name, "music_songs", StreamInfoItem::class.java)
            .mapNotNull { it.toTrack() }
        val songs = allSongs
            .filter { it.artist.contains(name, true) || name.contains(it.artist, true) }
        val albums = try { searchItems(name, "music_albums", PlaylistInfoItem::class.java) } catch (e: Throwable) { emptyList() }
            .map { it.toCollection(CollectionKind.ALBUM) }
        // If filtering leaves nothing, the unfiltered songs and albums are returned instead of an
        // empty page.
        songs.ifEmpty { allSongs } to
            albums.filter { it.subtitle.contains(name, true) }.ifEmpty { albums }
    }

    // --- Radio / mix ---
    fun mixUrl(id: String) = "https://www.youtube.com/watch?v=$id&list=RDAMVM$id"

    /**
     * The key must match the cache format "videoId:video", with the Boolean written as "true" or
     * "false".
     */
    fun qualityOf(id: String, video: Boolean): String? = cache["$id:$video"]?.quality

    /**
     * Mejor stream de audio de un vídeo según [score], guardado en la caché hasta que caduca. Lo
     * llama el reproductor al abrir una URI zaideyt://yt/<id>; un fallo de red sale como excepción.
     */
    fun resolve(id: String, video: Boolean = false): Resolved {
        val key = "$id:$video"
        cache[key]?.takeIf { it.expires > System.currentTimeMillis() }?.let { return it }
        val info = StreamInfo.getInfo(ServiceList.YouTube, "https://www.youtube.com/watch?v=$id")
        val best = info.audioStreams.maxByOrNull { score(it) }
        val quality = listOfNotNull(best?.format?.getName()?.uppercase(), best?.let { "${score(it) / 10} kbps" })
        // Las URLs de YouTube caducan a las pocas horas.
        return Resolved(best?.content, quality.joinToString(" "), System.currentTimeMillis() + 5 * 3_600_000L)
            .also { cache[key] = it }
    }

    /** Puntuación de un stream de audio: bitrate en kbps, con ventaja para Opus. */
    private fun score(stream: AudioStream): Int {
        // averageBitrate is used as kbps, while bitrate is divided by 1000 from bits per second;
        // e.g. 160000 becomes 160.
        val kbps = if (stream.averageBitrate > 0) stream.averageBitrate else stream.bitrate / 1000
        val opus = stream.format?.getName()?.contains("opus", true) == true
        // Opus adds 5, less than one kbps (10 points), so it only wins ties: 128 kbps Opus scores
        // 1285, 129 kbps AAC scores 1290.
        return kbps * 10 + if (opus) 5 else 0
    }

    /** Radio de un vídeo: lista RDAMVM y, si falla, la lista RD del mismo vídeo. */
    suspend fun mix(videoId: String): List<Track> = try {
        // If the fallback list also fails, that exception reaches the caller.
        collectionTracks(mixUrl(videoId))
    } catch (e: Throwable) {
        // alternativa: mix de un vídeo concreto de YouTube
        collectionTracks("https://www.youtube.com/watch?v=$videoId&list=RD$videoId")
    }

    private fun StreamInfoItem.toTrack(): Track? {
        // Items whose URL holds no recognizable video id are skipped, not returned with an empty
        // id.
        val videoId = idFromUrl(url) ?: return null
        return Track(
            source = Source.YOUTUBE,
            id = videoId,
            title = name,
            artist = (uploaderName ?: "").removeSuffix(" - Topic"),
            artwork = bestThumb(thumbnails.map { it.url to it.height }) ?: "https://i.ytimg.com/vi/$videoId/hqdefault.jpg",
            durationMs = if (duration > 0) duration * 1000 else 0L,
            url = "https://www.youtube.com/watch?v=$videoId",
        )
    }

    private fun PlaylistInfoItem.toCollection(kind: CollectionKind): Collection {
        // Without a list= parameter, the whole URL becomes the collection id.
        val list = Regex("list=([\\w-]+)").find(url)?.groupValues?.get(1)
            ?: url
        return Collection(
            source = Source.YOUTUBE, kind = kind, id = list, title = name,
            // En YouTube muchos "álbumes" no traen autor (uploader null): evita “null”
            subtitle = uploaderName?.takeIf { it.isNotBlank() } ?: kind.label,
            artwork = bestThumb(thumbnails.map { it.url to it.height }),
            url = url.replace("music.youtube.com", "www.youtube.com"),
        )
    }

    /** Miniatura de mayor altura (url, alto).
     *  Las de googleusercontent llevan sufijo =wNNN-hNNN: se cambia a 544x544. */
    private fun bestThumb(items: List<Pair<String?, Int>>): String? {
        // Only the tallest entry is considered; an empty list gives null.
        val best = items.maxByOrNull { it.second }?.first ?: return null
        if (best.contains("googleusercontent")) {
            // Replaces every size suffix, e.g. "...=w120-h120" becomes "...=w544-h544".
            return sizeRe.replace(best, "=w544-h544")
        }
        return best
    }

    /**
     * Patterns are tried in order: v= query, youtu.be short link, then /shorts, /live or /embed
     * paths; ids are 11 word or dash characters.
     */
    fun idFromUrl(url: String): String? =
        idRe.find(url)?.groupValues?.get(1)
            ?: Regex("youtu\\.be/([\\w-]{11})").find(url)?.groupValues?.get(1)
            ?: Regex("/(?:shorts|live|embed)/([\\w-]{11})").find(url)?.groupValues?.get(1)

    /** Resuelve una URL de YouTube a Track. */
    suspend fun fromLink(url: String): Track? = withContext(Dispatchers.IO) {
        val videoId = idFromUrl(url) ?: return@withContext null
        val info = StreamInfo.getInfo(
            ServiceList.YouTube,
            "https://www.youtube.com/watch?v=$videoId",
        )
        Track(
            source = Source.YOUTUBE,
            id = videoId,
            title = info.name,
            artist = (info.uploaderName ?: "").removeSuffix(" - Topic"),
            artwork = bestThumb(info.thumbnails.map { it.url to it.height }) ?: "https://i.ytimg.com/vi/$videoId/hqdefault.jpg",
            durationMs = info.duration * 1000,
            url = "https://www.youtube.com/watch?v=$videoId",
        )
    }
}
