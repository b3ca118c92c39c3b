/*
 * Commits a slider drag when it ends: a pending fraction times durationMs becomes a seek. For
 * example, 0.5 of 200000 ms seeks to 100000 ms, and the drag state is cleared in both cases.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableState
import com.garnovo.music.MainViewModel
import com.garnovo.music.playback.SeekAction

internal class SeekOnDragEnd(
	private val state: MutableState<Float?>,
	private val model: MainViewModel,
	private val durationMs: Long,
) : () -> Unit {
	override fun invoke() {
		val drag = state.value
		if (drag != null) model.player.with(SeekAction((drag * durationMs).toLong()))
		state.value = null
	}
}
