/*
 * Queries MediaStore for external audio rows flagged as music, sorted by title ignoring case, and
 * maps each row to a local Track. Each Track gets a playable content URI, an album-art URI built
 * from the album id, and a quality label derived from the MIME type.
 */
package com.garnovo.music.sources

import android.app.Application
import android.content.ContentUris
import android.provider.MediaStore
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track

/** Indexa toda la música del dispositivo vía MediaStore. */
class LocalSourceLoad(private val context: Application) {
    /**
     * Returns an empty list when the query yields no cursor.
     */
    operator fun invoke(): MutableList<Track> {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val proj = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.MIME_TYPE
        )
        val selection = "${MediaStore.Audio.Media.IS_MUSIC} != 0"
        val out = mutableListOf<Track>()
        context.contentResolver.query(collection, proj, selection, null, "${MediaStore.Audio.Media.TITLE} COLLATE NOCASE ASC")
            ?.use { c ->
                // Índices según el orden de la proyección.
                while (c.moveToNext()) {
                    // The same id serves as the Track id and as the suffix of the playback URI.
                    val id = c.getLong(0)
                    // A null MIME becomes "", which reaches the else branch and gives a null
                    // quality.
                    val mime = c.getString(5) ?: ""
                    out += Track(
                        source = Source.LOCAL,
                        id = id.toString(),
                        title = c.getString(1).orEmpty().ifBlank { "Sin título" },
                        artist = c.getString(2).orEmpty().takeIf { it != "<unknown>" }.orEmpty(),
                        artwork = "content://media/external/audio/albumart/${c.getLong(4)}",
                        durationMs = c.getLong(3),
                        url = ContentUris.withAppendedId(collection, id).toString(),
                        quality = when {
                            // The first matching branch wins, so "audio/mpeg" gives "MP3" and an
                            // unlisted type such as "audio/ogg" gives "OGG".
                            mime.contains("flac") -> "FLAC"
                            mime.contains("wav") -> "WAV"
                            mime.contains("mpeg") -> "MP3"
                            else -> mime.substringAfter('/').uppercase().ifBlank { null }
                        }
                    )
                }
            }
        return out
    }
}
