package com.garnovo.music

// Inoltra per sempre i messaggi del player al flusso dei messaggi della UI
suspend fun MainViewModel.collectPlayerMessages(): Nothing = zApp.playerMessages.collect(MainViewModelPlayerMessagesCollector.ForwardPlayerMessage(this))
