package com.garnovo.music

import com.garnovo.music.garnovo.GarnovoStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Consulta periódica del estado Garnovo: rápida mientras está conectado, lenta si no.
internal suspend fun MainViewModel.startPolling(scope: CoroutineScope) {
    while (scope.isActive) {
        refreshGarnovo()
        // The wait is picked after each refresh, so a status change applies from the next pause: 3
        // s connected, 7 s otherwise.
        delay(if (garnovo.value is GarnovoStatus.Connected) 3000L else 7000L)
    }
}
