package com.garnovo.music

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.lifecycle.LifecycleOwner

class MainActivityKtAppOnDispose1(val classId: Int, val owner: Any?, val obs: Any?, val vm: Any?) : DisposableEffectResult {
  override fun dispose() {
    when (classId) {
      0 -> {
        // Stop observing the lifecycle and stop polling
        (owner as LifecycleOwner).lifecycle.removeObserver(obs as MainActivityKtExternalSyntheticLambda7)
        (vm as MainViewModel).pollJob?.cancel(null)
      }
      else -> {
        // Save the holder's state (or drop it when empty) and unregister it
        val holderImpl = obs as SaveableStateHolderImpl
        val savedStates = holderImpl.savedStates
        val holder = owner as SaveableStateHolderImpl.RegistryHolder
        // Only holders with shouldSave set write state; otherwise any earlier entry under this key
        // is left unchanged.
        if (holder.shouldSave) {
          val map = holder.registry.performSave()
          val empty = map.isEmpty()
          val key = holder.key
          // An empty save removes the key rather than storing an empty map.
          if (empty) {
            savedStates.remove(key)
          } else {
            savedStates.put(key, map)
          }
        }
        // The holder is unregistered whether or not it saved.
        holderImpl.registryHolders.remove(vm)
      }
    }
  }
}
