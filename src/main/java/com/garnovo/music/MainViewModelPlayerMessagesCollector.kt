package com.garnovo.music

import android.os.Build
import android.view.View
import androidx.compose.foundation.text.input.internal.Api34StartStylusHandwriting
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.compose.ui.platform.WeakCache
import kotlinx.coroutines.flow.FlowCollector

/** Collector dei flussi raccolti da MainViewModel. */
sealed interface MainViewModelPlayerMessagesCollector  : FlowCollector<Any?> {
    /** Inoltra i messaggi del player a `_messages`. */
    class PlayerTransacVai(
        private val model: MainViewModel
    ) : MainViewModelPlayerMessagesCollector  {
        public override suspend fun emit(value: Any?) {
            // Values must be Strings. Anything else throws ClassCastException inside collect.
            model._messages.emit(value as String)
        }
    }
    class CollectWeakCache(private val cache: WeakCache) : FlowCollector<Unit?> {
        override suspend fun emit(value: Unit?) {
            // Stylus handwriting can only be started from API 34.
            if (Build.VERSION.SDK_INT >= 34) {
                Api34StartStylusHandwriting.startStylusHandwriting(cache.imm, cache.values as View)
            }
        }
    }
    class CollectMotionDurationScale(
        private val scale: MotionDurationScaleImpl
    ) : FlowCollector<Float?> {
        public override suspend fun emit(value: Float?) {
            // A null value throws here because the cast is non-nullable.
            scale.scaleFactor = value as Float
        }
    }
}
