package com.garnovo.music.ui

import kotlin.jvm.internal.Lambda

class ItemKeyLambda(
    val classId: Int,
    val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    // Every item gets a null content type
    override fun invoke(index: Int): Any? {
        // The read only checks bounds, so an index past the list still throws.
        items[index]
        return null
    }
}
