/*
 * Adapts several UI and playback flows to one FlowCollector whose emit picks a branch by classId,
 * then casts the emitted value and the two captured arguments to the types that branch expects.
 * Branch 0 shows messages as snackbars. Branch 1 tracks focus interactions in a shared list.
 * Branch 2 moves an Offset animatable. Branch 7 extends the playback queue when its last track
 * plays. Callers must pass arguments that match the classId, because a mismatch throws at the
 * cast.
 */
package com.garnovo.music

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import com.garnovo.music.model.Source
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.sources.YouTubeSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Each classId selects a separate collector; scope and snack hold that collector's captured values.
class AppFlowCollector(private val classId: Int, private val scope: Any, private val snack: Any) : FlowCollector<Any?> {

    constructor(predicate: Function2<*, *, *>, result: Ref.ObjectRef<*>) : this(8, predicate, result)

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val msg = value as String
                val state = snack as SnackbarHostState
                val scope = scope as CoroutineScope
                // Launching the snackbar, rather than awaiting it, keeps emit from suspending
                // until the snackbar is dismissed, so the next message is collected right away.
                scope.launch { state.showSnackbar(msg) }
                return
            }

            1 -> {
                val interaction = value as Interaction
                val focused = scope as ArrayList<Interaction>
                // Unfocus carries the Focus it ends, so removing interaction.focus drops the
                // matching entry, and other interaction types leave the list unchanged.
                when (interaction) {
                    is FocusInteraction.Focus -> focused.add(interaction)
                    is FocusInteraction.Unfocus -> focused.remove(interaction.focus)
                }
                // Example: after Focus A and then Focus B the list holds 2; an Unfocus of A leaves
                // 1, so the state stays true until B is unfocused too.
                val isFocused = focused.isNotEmpty()
                val focusedState = snack as MutableState<Boolean>
                focusedState.value = isFocused
                return
            }

            2 -> {
                val position = value as Offset
                val animatable = scope as Animatable<Offset, AnimationVector2D>
                val currentPosition = animatable.value
                // Only a vertical change between two specified offsets animates; an unspecified
                // offset, or a move that keeps the same y, snaps instead.
                if (currentPosition.isSpecified &&
                    position.isSpecified &&
                    currentPosition.y != position.y
                ) {
                    val snackImpl = snack
                    val scope = snackImpl as CoroutineScope
                    scope.launch { animatable.animateTo(position) }
                    return
                }

                // snapTo sets the value at once and stops any animation still running on this
                // animatable.
                animatable.snapTo(position)
                return
            }

            7 -> {
                // Autoplay: once the last queued track plays, append YouTube mix suggestions not yet queued.
                val ui = value as PlayerUi
                val vm = scope as MainViewModel
                val curr = ui.current
                if (curr == null) {
                    return
                }
                if (!vm.autoplay.value) {
                    return
                }
                if (ui.queue.isEmpty()) {
                    return
                }
                // Example: a queue of 5 with index 3 returns here; only index 4, the last track,
                // continues.
                if (ui.index < ui.queue.size - 1) {
                    return
                }
                if (curr.isLive) {
                    return
                }
                if (vm.autoplayFor == curr.key) {
                    return
                }
                // Recording the key before the network calls means each current track is handled
                // once, even if the lookup below fails or finds nothing.
                vm.autoplayFor = curr.key
                // A YouTube track seeds the mix directly; any other track seeds it with the first
                // YouTube search hit for its title and artist; no seed ends the branch.
                val seedId = if (curr.source == Source.YOUTUBE) {
                    curr.id
                } else {
                    try {
                        val query = curr.title + " " + curr.artist
                        val list = YouTubeSource.search(query)
                        list.firstOrNull()?.id
                    } catch (e: Throwable) {
                        null
                    }
                } ?: return
                val queueKeys = ui.queue.map { it.key }.toSet()
                val suggestions = try {
                    YouTubeSource.mix(seedId)
                } catch (e: Throwable) {
                    emptyList()
                }
                // Suggestions whose key is already queued are dropped, and at most 15 are
                // appended.
                val fresh = suggestions.filter { !queueKeys.contains(it.key) }.take(15)
                if (fresh.isEmpty()) {
                    return
                }
                vm.player.with { controller -> controller.addTracks(fresh) }
                return
            }

        }
    }
}
