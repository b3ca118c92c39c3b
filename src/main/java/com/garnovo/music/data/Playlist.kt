/*
 * Immutable named track list; data-class equality compares both name and tracks.
 */
package com.garnovo.music.data

import com.garnovo.music.model.Track

data class Playlist(val name: String, val tracks: List<Track>)
