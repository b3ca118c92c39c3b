/*
 * Loads local tracks into state, using an empty list if loading throws.
 */
package com.garnovo.music

import android.app.Application

import com.garnovo.music.sources.LocalSourceLoad

internal suspend fun MainViewModel.loadLocalTracks() {
    local.value = runCatching { LocalSourceLoad(getApplication<Application>())() }.getOrDefault(emptyList())
}
