/*
 * Logs out, marks the status LoggedOut, sets target to PHONE and clears remote playlists.
 */
package com.garnovo.music

import com.garnovo.music.garnovo.GarnovoStatus

internal suspend fun MainViewModel.logout() {
    api.logout()
    garnovo.value = GarnovoStatus.LoggedOut
    target.value = Target.PHONE
    remotePlaylists.value = emptyList()
}
