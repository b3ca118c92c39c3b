/*
 * Runs a track action chosen by classId. 0 hands the track to the model with a false flag, then
 * passes MainViewModelLambda2(10) to the player; any other value toggles the favourite.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.MainViewModelLambda2
import com.garnovo.music.model.Track

internal class PlayerTrackAction(
	private val model: MainViewModel,
	private val track: Track,
	private val classId: Int,
) : () -> Unit {
	override fun invoke() {
		when (classId) {
			0 -> {
				model.sendToGarnovo(track, false)
				val lambda = MainViewModelLambda2(10)
				model.player.with { lambda(it) }
			}

			else -> model.toggleFavorite(track)
		}
	}
}
