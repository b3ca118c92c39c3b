/*
 * Keeps a position state in step with the player. It reads the position once right away, then
 * again every 500 ms while playing is true.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableLongState
import com.garnovo.music.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PlayerScreensPositionLambda(
	private val model: MainViewModel,
	private val playing: Boolean,
	private val position: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		position.longValue = model.player.position()
		// playing is fixed for each instance, so when it is true the loop only stops when the
		// coroutine is cancelled, which delay reports by throwing.
		while (playing) {
			delay(500)
			position.longValue = model.player.position()
		}
	}
}
