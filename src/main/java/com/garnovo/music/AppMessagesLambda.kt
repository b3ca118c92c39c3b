/*
 * Collects the view model's messages and shows each one as a snackbar in the captured scope,
 * through AppFlowCollector branch 0.
 */
package com.garnovo.music

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class AppMessagesLambda(private val vm: MainViewModel, private val scope: CoroutineScope, private val snack: SnackbarHostState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        vm.messages.collect(AppFlowCollector(0, scope, snack))
    }
}
