/*
 * Runs one entry of a track's menu, chosen by classId. Each entry acts through the model or its
 * player and calls onDone.
 */
package com.garnovo.music.ui

import androidx.lifecycle.viewModelScope
import com.garnovo.music.MainViewModel
import com.garnovo.music.MainViewModelLambda0
import com.garnovo.music.songRadio
import com.garnovo.music.model.Track
import com.garnovo.music.playback.AddTrackAction
import kotlinx.coroutines.launch

internal class TrackMenuChoice(
	private val onDone: () -> Unit,
	private val model: MainViewModel,
	private val track: Track,
	private val classId: Int,
) : () -> Unit {
	/**
	 * Takes the same values with model and track first, for call sites that pass them in that
	 * order.
	 */
	constructor(model: MainViewModel, track: Track, onDone: () -> Unit, classId: Int) : this(
		onDone,
		model,
		track,
		classId
	)

	override fun invoke() {
		when (classId) {
			// songRadio is a suspend call, so it is launched in viewModelScope. onDone runs before
			// the radio call starts.
			0 -> {
				onDone()
				model.viewModelScope.launch { model.songRadio(track) }
			}

			1 -> {
				onDone()
				model.goToArtist(track)
			}

			2 -> {
				model.sendToGarnovo(track, false)
				onDone()
			}

			3 -> {
				model.sendToGarnovo(track, true)
				onDone()
			}

			4 -> {
				model.player.with(MainViewModelLambda0(0, listOf(track)))
				onDone()
			}

			// Cases 5 and 6 differ only in the last AddTrackAction argument and in the toast text.
			5 -> {
				model.player.with(AddTrackAction(model.player, track, 1))
				model.toast("Sonará después")
				onDone()
			}

			6 -> {
				model.player.with(AddTrackAction(model.player, track, 0))
				model.toast("Añadida a la cola")
				onDone()
			}

			7 -> {
				model.toggleFavorite(track)
				onDone()
			}

			// Case 8 repeats case 0, and the else branch, which also catches negative ids, repeats
			// case 1.
			8 -> {
				onDone()
				model.viewModelScope.launch { model.songRadio(track) }
			}

			else -> {
				onDone()
				model.goToArtist(track)
			}
		}
	}
}
