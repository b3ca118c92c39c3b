package com.garnovo.music

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class MainActivityKtAppOnDispose1(val classId: Int, val owner: Any?, val obs: Any?, val vm: Any?) : DisposableEffectResult {
  override fun dispose() {
    when (classId) {
      0 -> {
        // Stop observing the lifecycle and stop polling
        (owner as LifecycleOwner).lifecycle.removeObserver(obs as MainActivityKtExternalSyntheticLambda7)
        (vm as MainViewModel).pollJob?.cancel(null)
      }
    }
  }
}
