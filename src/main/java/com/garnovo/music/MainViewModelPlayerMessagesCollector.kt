package com.garnovo.music

import kotlinx.coroutines.flow.FlowCollector

/** Collector dei flussi raccolti da MainViewModel. */
sealed interface MainViewModelPlayerMessagesCollector  : FlowCollector<Any?> {
    /** Inoltra i messaggi del player a `_messages`. */
    class ForwardPlayerMessage(
        private val model: MainViewModel
    ) : MainViewModelPlayerMessagesCollector  {
        public override suspend fun emit(value: Any?) {
            // Values must be Strings. Anything else throws ClassCastException inside collect.
            model._messages.emit(value as String)
        }
    }
}
