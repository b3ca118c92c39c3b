package com.garnovo.music

import com.garnovo.music.model.Track
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.garnovo.GarnovoStatus

import kotlinx.coroutines.CoroutineScope

class MainViewModelSendToGarnovo(private val model: MainViewModel, private val groupId: String, private val `track`: Track, private val next: Boolean) {
  public suspend operator fun invoke(flowCollector: CoroutineScope) {
    try {
      val remove = model.api
      // A null RemoteState leaves the status unchanged, but the success toast is still shown.
      val flIndex: RemoteState? = remove.play(groupId, track.garnovoQuery, next)
      if (flIndex != null) {
        val offWhen = model.garnovo
        offWhen.value = GarnovoStatus.Connected(flIndex)
      }
    } catch (e: Exception) {
      model.toast(garnovoMessage(e))
      return
    }
    val `it`: String = track.title
    try {
      // next picks the "plays after" message; otherwise the "added" message is used.
      if (next) {
        val flowCollector: String = "«" + `it` + "» sonará después en GARNOVO"
        model.toast(flowCollector)
      } else {
        val flowCollector: String = "«" + `it` + "» añadida en GARNOVO"
        model.toast(flowCollector)
      }
    } catch (e: Exception) {
      model.toast(garnovoMessage(e))
    }
  }
}
