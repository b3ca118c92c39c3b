/*
 * Holds a tile's title, optional art, favourite flag and click action; toString prints it as
 * Tile(...).
 */
package com.garnovo.music.ui

data class QuickGridTile(
    val title: String,
    val art: String?,
    val fav: Boolean,
    val onClick: () -> Unit
) {
    override fun toString(): String =
        "Tile(title=" + title + ", art=" + art + ", fav=" + fav + ", onClick=" + onClick + ")"
}
