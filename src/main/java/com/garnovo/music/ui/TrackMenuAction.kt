/*
 * Click handler that stores its track in the shared menu state, replacing any track set there
 * before.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableState
import com.garnovo.music.model.Track

class TrackMenuAction(
    val t: Track,
    val menu: MutableState<Track?>,
    val classId: Int,
) : () -> Unit {
    override fun invoke() {
        menu.value = t
    }
}
