/*
 * Describes a playable track and flattens it into a JSON object with one-letter field names, which
 * fromJson reads back. The derived properties key, lossless and garnovoQuery are computed on each
 * access.
 */
package com.garnovo.music.model

import org.json.JSONObject

data class Track(
    val source: Source,
    val id: String,
    val title: String,
    val artist: String,
    val artwork: String?,
    val durationMs: Long,
    val url: String,
    val isLive: Boolean = false,
    val quality: String? = null,
    val hls: Boolean = false,
) {
    val key: String get() = "${source.name}:$id"

    val lossless: Boolean
        get() {
            // With no quality the track is not lossless. Otherwise a case-insensitive substring
            // check runs, so "flac 24bit" counts.
            val q = quality ?: return false
            return listOf("FLAC", "WAV", "ALAC", "AIFF").any { q.contains(it, true) }
        }

    /** What Garnovo resolves: a YouTube watch URL, or a "title artist" search. */
    val garnovoQuery: String
        get() =
            if (source == Source.YOUTUBE) "https://www.youtube.com/watch?v=$id"
            else "$title $artist".trim()

    fun toJson(): JSONObject = JSONObject()
        .put("s", source.name).put("i", id).put("t", title).put("a", artist)
        .put("w", artwork ?: "").put("d", durationMs).put("u", url)
        .put("l", isLive).put("q", quality ?: "").put("h", hls)

    companion object {
        // A missing s, i or u field, or an unknown source name, yields null. Absent optional
        // fields fall back to an empty string, 0 or false, and a blank artwork or quality becomes
        // null, which matches how toJson writes nulls.
        fun fromJson(o: JSONObject): Track? = runCatching {
            Track(
                Source.valueOf(o.getString("s")), o.getString("i"),
                o.optString("t"), o.optString("a"),
                o.optString("w").ifBlank { null }, o.optLong("d"),
                o.getString("u"), o.optBoolean("l"),
                o.optString("q").ifBlank { null }, o.optBoolean("h"),
            )
        }.getOrNull()
    }
}
