package com.garnovo.music.model

/**
 * A collection entry: describes *what* to play (kind + source + identifier +
 * a link), never *how* to fetch it.
 */
data class Collection(
    val source: Source,
    val kind: CollectionKind,
    /** Source-specific identifier. */
    val id: String,
    val title: String,
    val subtitle: String,
    val artwork: String?,
    /** The link resolved when the collection is opened. */
    val url: String,
) {
    /**
     * Identity built from enum names plus id, so renaming a Source or CollectionKind constant
     * changes every stored key.
     */
    val key: String get() = "${source.name}:${kind.name}:$id"
}
