// Stand-in for the device's MediaStore audio provider (authority "media") under Robolectric: a few rows of
// MediaStore.Audio.Media whose WAV files exist in the app's cache dir, as a device would hold them.
package com.garnovo.stub

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import org.robolectric.Robolectric

class MediaStoreStub : ContentProvider() {
    private class Row(
        val id: Long, val title: String, val artist: String, val seconds: Int, val album: Long, val mime: String, val music: Boolean = true,
    )

    private val rows = listOf(
        Row(11, "amanecer en Cádiz", "Nube Azul", 9, 1, "audio/flac"),
        Row(12, "Brisa de Mar", "Los Faroles", 8, 2, "audio/x-wav"),
        Row(13, "Camino Viejo", "<unknown>", 7, 3, "audio/mpeg"),
        Row(14, "", "Clara Vega", 6, 4, "audio/ogg"),
        Row(15, "Tono Clásico", "Android", 3, 5, "audio/ogg", music = false),
    )

    private fun file(r: Row) = File(context!!.cacheDir, "stub-media/${r.id}.wav")

    override fun onCreate(): Boolean = true

    /** The rows' files, written on first use. */
    private fun ensureFiles() = rows.map(::file).zip(rows).forEach { (f, r) ->
        if (!f.exists()) { f.parentFile!!.mkdirs(); Wav(r.seconds.toDouble(), r.title + r.id).writeTo(f) }
    }

    /** content://media/external/audio/media[/<id>] → the row(s), else null. */
    private fun rowsOf(uri: Uri): List<Row>? {
        val seg = uri.pathSegments
        if (uri.authority != MediaStore.AUTHORITY || seg.size !in 3..4 || seg.take(3) != listOf("external", "audio", "media")) return null
        return if (seg.size == 3) rows else rows.filter { it.id.toString() == seg[3] }
    }

    /**
     * The selection is only checked for "is_music!=0", selectionArgs are ignored, and only a title
     * sort is applied. MediaStore applies the full SQL selection and any sort column.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        var list = rowsOf(uri) ?: return null
        ensureFiles()
        if (selection?.replace(" ", "")?.contains("is_music!=0") == true) list = list.filter { it.music }
        if (sortOrder?.trim()?.startsWith("title", true) == true) {
            list = list.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title })
            if (sortOrder.contains("DESC", true)) list = list.reversed()
        }
        val cols = projection ?: arrayOf("_id", "title", "artist", "duration", "album_id", "mime_type", "is_music", "_data")
        return MatrixCursor(cols).apply {
            list.forEach { r ->
                addRow(cols.map { c ->
                    when (c) {
                        "_id" -> r.id; "title" -> r.title; "artist" -> r.artist; "duration" -> r.seconds * 1000L
                        "album_id" -> r.album; "mime_type" -> r.mime; "is_music" -> if (r.music) 1 else 0
                        "_data" -> file(r).path; "_display_name" -> file(r).name; "_size" -> file(r).length()
                        else -> null
                    }
                })
            }
        }
    }

    /** A row's file; album art (content://media/external/audio/albumart/<id>) is absent, as on many devices. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val r = rowsOf(uri)?.takeIf { uri.pathSegments.size == 4 }?.singleOrNull() ?: throw FileNotFoundException("No file for $uri")
        ensureFiles()
        return ParcelFileDescriptor.open(file(r), ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? =
        rowsOf(uri)?.let { if (uri.pathSegments.size == 4) it.singleOrNull()?.mime else "vnd.android.cursor.dir/audio" }

    /**
     * Nothing is stored and null comes back, unlike MediaStore, which adds a row and returns its
     * uri. delete and update likewise change nothing and report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /** Registers the stand-in for authority "media" in the running Robolectric test. */
        @JvmStatic
        fun install(): MediaStoreStub = Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)
    }
}
