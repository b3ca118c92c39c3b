/*
 * Renders a Spanish "turn off in N minutes" label as a composable function object.
 */
package com.garnovo.music.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PlayerScreensSleepLabel(private val minutes: Int) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		Text("Apagar en $minutes minutos")
	}
}
