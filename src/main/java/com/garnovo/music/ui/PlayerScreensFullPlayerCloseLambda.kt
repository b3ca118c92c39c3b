/*
 * Adapts onClose to a suspend function of CoroutineScope; the scope argument is ignored.
 */
package com.garnovo.music.ui

import kotlinx.coroutines.CoroutineScope

internal class PlayerScreensFullPlayerCloseLambda(private val onClose: () -> Unit) :
	suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		onClose()
	}
}
