/*
 * Runs one queue row action on the player, picked by classId. QueueRow passes 0 for a tap on the
 * row, 1 for the move-up button and 2 for the cross.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.playback.MoveItemAction
import com.garnovo.music.playback.IndexAction

internal class PlayerScreensQueueLambda(
	private val vm: MainViewModel,
	private val index: Int,
	private val classId: Int,
) : () -> Unit {
	override fun invoke() {
		when (classId) {
			0 -> vm.player.with(IndexAction(index, 0))
			1 -> vm.player.with(MoveItemAction(index, index - 1))
			else -> vm.player.with(IndexAction(index, 1))
		}
	}
}
