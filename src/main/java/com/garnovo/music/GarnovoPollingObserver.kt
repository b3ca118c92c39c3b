package com.garnovo.music

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Consulta GARNOVO al volver a la app y deja de hacerlo mientras no se ve. */
class GarnovoPollingObserver(private val vm: MainViewModel) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> vm.onResume()
            Lifecycle.Event.ON_PAUSE -> vm.pollJob?.cancel()
            else -> Unit
        }
    }
}
