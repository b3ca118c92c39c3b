/*
 * Waits the given minutes, then applies MainViewModelLambda2(10) to the player and clears sleepAt.
 */
package com.garnovo.music

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MainViewModelSetSleep(private val minutes: Int?, private val model: MainViewModel) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    // Needs non-null minutes; 15 becomes 900000 ms.
    val delayMs: Long = minutes!! * 60000L
    delay(delayMs)
    model.player.with { MainViewModelLambda2(10)(it) }
    model.sleepAt.value = null
  }
}
