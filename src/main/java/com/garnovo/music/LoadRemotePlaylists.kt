/*
 * Refreshes remote playlists when logged in; a failed fetch keeps the old list.
 */
package com.garnovo.music

internal suspend fun MainViewModel.loadRemotePlaylists() {
    if (!api.loggedIn) return
    runCatching { api.playlists() }.onSuccess { remotePlaylists.value = it }
}
