/*
 * Finishes login with the received code, then greets the user and moves the UI to a loading
 * GARNOVO tab before refreshing; any exception becomes a toast.
 */
package com.garnovo.music

import com.garnovo.music.garnovo.GarnovoStatus

internal suspend fun MainViewModel.handleAuthCode(code: String) {
    try {
        api.finishLogin(code)
        val nombre = prefs.getString("user", null) ?: "de nuevo"
        toast("¡Hola, $nombre! Ya puedes controlar GARNOVO.")
        tab.value = Tab.GARNOVO
        garnovo.value = GarnovoStatus.Loading
        refreshGarnovo()
        loadRemotePlaylists()
    } catch (e: Exception) {
        toast(garnovoMessage(e))
    }
}
