/*
 * Immutable record of one track's identity, display fields, length, stream flag and optional
 * requester.
 */
package com.garnovo.music.garnovo

data class RemoteItem(
    val id: String,
    val title: String,
    val author: String,
    val artwork: String?,
    val length: Long,
    val isStream: Boolean,
    val sourceName: String,
    val requester: String?
)
