/*
 * Sends a track to GARNOVO for a guild: the api plays its garnovoQuery, with next choosing whether
 * it sounds next, and a returned state marks the status Connected. A confirmation toast follows;
 * if the call throws, a garnovoMessage toast is shown instead.
 */
package com.garnovo.music

import com.garnovo.music.model.Track
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.garnovo.GarnovoStatus

import kotlinx.coroutines.CoroutineScope

class MainViewModelSendToGarnovo(private val model: MainViewModel, private val guildId: String, private val track: Track, private val next: Boolean) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    try {
      val state: RemoteState? = model.api.play(guildId, track.garnovoQuery, next)
      // A null state keeps the previous status but still confirms.
      if (state != null) {
        model.garnovo.value = GarnovoStatus.Connected(state)
      }
    } catch (e: Exception) {
      model.toast(garnovoMessage(e))
      return
    }
    try {
      if (next) {
        model.toast("«" + track.title + "» sonará después en GARNOVO")
      } else {
        model.toast("«" + track.title + "» añadida en GARNOVO")
      }
    } catch (e: Exception) {
      model.toast(garnovoMessage(e))
    }
  }
}
