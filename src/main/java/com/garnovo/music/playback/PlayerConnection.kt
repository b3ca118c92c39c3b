/*
 * Connects asynchronously to the media session of PlaybackService and mirrors the player into a
 * StateFlow of PlayerUi snapshots. Callers send work through with(). Until the controller future
 * completes, that work queues in pending. On completion, the controller is stored, the listener is
 * attached, queued actions run and state is refreshed. After that, every batch of player events
 * calls update(), which rebuilds the whole snapshot from the controller.
 */
package com.garnovo.music.playback

import android.app.Application
import android.content.ComponentName
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.garnovo.music.ui.track
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlayerConnection(context: Application) {
    /**
     * The initial snapshot has no track, is not playing, has zero duration and an empty playlist,
     * so collectors have a value before connection.
     */
    private val _state = MutableStateFlow(
        PlayerUi(null, false, false, 0L, 0, false, emptyList(), 0, null)
    )
    val state: StateFlow<PlayerUi> = _state

    /**
     * This is null until the session connects, and only the init callback sets it.
     */
    var controller: MediaController? = null
        private set

    // Actions requested before the controller has connected
    private val pending = mutableListOf<(MediaController) -> Unit>()

    /**
     * The future is built at construction, so connecting starts as soon as the object exists.
     */
    internal val future = MediaController.Builder(
        context,
        SessionToken(context, ComponentName(context, PlaybackService::class.java)),
    ).buildAsync()

    /**
     * Position is read on demand rather than kept in state, because it advances without firing
     * player events. It returns 0 before connection.
     */
    fun position(): Long = controller?.currentPosition ?: 0L

    internal val listener = object : Player.Listener {
        // onEvents reports changes in batches, so one snapshot covers several changes that happen
        // together.
        override fun onEvents(player: Player, events: Player.Events) = update()
    }

    init {
        future.addListener({
            future.get().apply {
                this@PlayerConnection.controller = this
                addListener(listener)
                // Queued actions run in submission order before the first update(), so the first
                // snapshot already reflects them.
                pending.forEach { it.invoke(this) }
            }
            // Once controller is set, with() never appends again, so this clear empties the queue
            // for good.
            pending.clear()
            update()
        }, MoreExecutors.directExecutor())
    }

    fun update() {
        val controller = controller ?: return

        val playlist = buildList {
            for (i in 0 until controller.mediaItemCount) {
                // Items whose track() is null are skipped, so the playlist can be shorter than
                // mediaItemCount.
                controller.getMediaItemAt(i).track()?.let(::add)
            }
        }
        val track = controller.currentMediaItem?.track()
        val isPlaying = controller.isPlaying
        val isBuffering = controller.playbackState == Player.STATE_BUFFERING
        // A non-positive controller duration, such as while an item loads, falls back to the
        // track's durationMs, then to 0.
        val durationMs = controller.duration.takeIf { it > 0 } ?: track?.durationMs ?: 0L
        val repeatMode = controller.repeatMode
        val shuffleModeEnabled = controller.shuffleModeEnabled
        val currentMediaItemIndex = controller.currentMediaItemIndex
        // Any exception while reading audioInfo leaves it null instead of aborting the update.
        val audioInfo = runCatching { controller.currentTracks.audioInfo }.getOrNull()
        _state.value = PlayerUi(
            track,
            isPlaying,
            isBuffering,
            durationMs,
            repeatMode,
            shuffleModeEnabled,
            playlist,
            currentMediaItemIndex,
            audioInfo,
        )
    }

    fun with(action: (MediaController) -> Unit) {
        // The action runs at once when connected; otherwise it waits in pending for the init
        // callback.
        controller?.let(action) ?: pending.add(action)
    }
}
