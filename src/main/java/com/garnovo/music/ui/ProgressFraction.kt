/*
 * Gives playback progress as a fraction clamped to 0..1. For example, 30000 ms of 120000 gives
 * 0.25, and a position past the end gives 1.
 */
package com.garnovo.music.ui

import androidx.compose.runtime.MutableState
import com.garnovo.music.playback.PlayerUi

internal class ProgressFraction(
	private val positionMs: Long,
	private val state: MutableState<PlayerUi>,
) : () -> Float {
	override fun invoke(): Float = (positionMs.toFloat() / state.value.durationMs).coerceIn(0f, 1f)
}
