package com.garnovo.music

import android.app.Application

import com.garnovo.music.sources.LocalSource

internal suspend fun MainViewModel.loadLocalTracks() {
    val flow = local
    // If loading throws, the list is replaced with an empty one, not kept.
    flow.value = runCatching { LocalSource.load(getApplication<Application>()) }.getOrDefault(emptyList())
}
