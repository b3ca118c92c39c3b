package com.garnovo.music

import androidx.media3.session.MediaController
import com.garnovo.music.ui.toMediaItem
import com.garnovo.music.model.Track
import com.garnovo.music.garnovo.RemoteState
import org.json.JSONObject

/** Lambda di MainViewModel che catturano un indice e la coda (locale o remota). */
fun MainViewModelLambda0(index: Int, queue: List<Track>): (Any) -> Unit =
    { controller -> (controller as MediaController).setMediaItems(queue.map { it.toMediaItem() }, index.coerceIn(0, (queue.size - 1).coerceAtLeast(0)), 0L); controller.prepare(); controller.play(); Unit }
/**
 * Unlike the local overload, index is not clamped here, so it must be a valid position in
 * state.queue.
 */
fun MainViewModelLambda0(index: Int, state: RemoteState): (org.json.JSONObject) -> Unit =
    { o -> o.put("index", index).put("id", state.queue[index].id); Unit }

/** Sustituye la cola por [queue] y empieza por la primera. */
fun MediaController.setQueue(queue: List<Track>) = MainViewModelLambda0(0, queue)(this)

/** Añade [tracks] al final de la cola. */
fun MediaController.addTracks(tracks: List<Track>) = addMediaItems(tracks.map { it.toMediaItem() })
