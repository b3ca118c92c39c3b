/*
 * When the effect leaves composition, classId 0 detaches the polling observer from the owner's
 * lifecycle and cancels the view model's poll job; other ids do nothing.
 */
package com.garnovo.music

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class GarnovoPollingDisposer(val classId: Int, val owner: Any?, val obs: Any?, val vm: Any?) : DisposableEffectResult {
  override fun dispose() {
    when (classId) {
      0 -> {
        // Stop observing the lifecycle and stop polling
        (owner as LifecycleOwner).lifecycle.removeObserver(obs as GarnovoPollingObserver)
        (vm as MainViewModel).pollJob?.cancel(null)
      }
    }
  }
}
