/*
 * Models a recent-search entry as one of three variants and converts it to and from a JSON object
 * that holds a "type" tag ("q", "c" or "t") and a payload under "v". toJson and fromJson must use
 * the same short field names so that an entry read back equals the one written.
 */
package com.garnovo.music.model

import org.json.JSONException
import org.json.JSONObject

/**
 * A recent-search entry: a plain query, a collection, or a song, so a chip
 * remembers exactly what it returned and reopens it in the right way.
 */
sealed interface RecentSearch {
    val key: String

    data class Query(val text: String) : RecentSearch {
        /**
         * The text is lowercased, so "Foo" and "foo" share the key "q:foo". The prefix keeps a
         * query key distinct from a collection or song key.
         */
        override val key get() = "q:" + text.lowercase()
    }

    data class Group(val collection: Collection) : RecentSearch {
        override val key get() = "c:" + collection.key
    }

    data class Song(val track: Track) : RecentSearch {
        override val key get() = "t:" + track.key
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject = when (this) {
        is Query -> JSONObject().put("type", "q").put("v", text)
        is Group -> JSONObject()
            .put("type", "c")
            .put(
                "v", JSONObject()
                    .put("s", collection.source.name)
                    .put("k", collection.kind.name)
                    .put("i", collection.id)
                    .put("t", collection.title)
                    .put("st", collection.subtitle)
                    .put("w", collection.artwork ?: "")
                    .put("u", collection.url)
            )
        is Song -> JSONObject().put("type", "t").put("v", track.toJson())
    }

    companion object {
        /**
         * Returns null instead of throwing for an unknown type, a blank query or a malformed
         * payload. A missing title or subtitle becomes an empty string, and the empty artwork
         * written for null reads back as null.
         */
        fun fromJson(o: JSONObject): RecentSearch? = when (o.optString("type")) {
            "q" -> o.optString("v").takeIf { it.isNotBlank() }?.let(::Query)
            "t" -> o.optJSONObject("v")?.let(Track::fromJson)?.let(::Song)
            "c" -> o.optJSONObject("v")?.let { c ->
                runCatching {
                    // A missing s, k, i or u field, or an unknown enum name, throws inside
                    // runCatching and yields null.
                    Group(
                        Collection(
                            Source.valueOf(c.getString("s")),
                            CollectionKind.valueOf(c.getString("k")),
                            c.getString("i"),
                            c.optString("t"),
                            c.optString("st"),
                            c.optString("w").ifBlank { null },
                            c.getString("u"),
                        )
                    )
                }.getOrNull()
            }
            else -> null
        }
    }
}
