package com.garnovo.music

import android.app.Application

import com.garnovo.music.sources.LocalSourceLoad

internal suspend fun MainViewModel.loadLocalTracks() {
    val flow = local
    // If loading throws, the list is replaced with an empty one, not kept.
    flow.value = runCatching { LocalSourceLoad(getApplication<Application>())() }.getOrDefault(emptyList())
}
