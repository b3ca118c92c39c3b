package com.garnovo.music

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.material.ripple.RippleNode
import androidx.compose.material.ripple.StateLayer
import androidx.compose.material.ripple.createAndAttachRippleContainerIfNeeded
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.ThumbNode
import androidx.compose.material3.internal.MappedInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import com.garnovo.music.model.Source
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.sources.YouTubeSource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch

// Each classId selects a separate collector; scope and snack hold that collector's captured values.
class AppFlowCollector(private val classId: Int, private val scope: Any, private val snack: Any) : FlowCollector<Any?> {

    constructor(predicate: Function2<*, *, *>, result: Ref.ObjectRef<*>) : this(8, predicate, result)

    override suspend fun emit(value: Any?) {
        // Each branch reads scope and snack as the types its own constructor call supplied, so a
        // wrong pairing fails with a ClassCastException here.
        when (classId) {
            0 -> {
                val msg = value as String
                val state = snack as SnackbarHostState
                val scope = scope as ContextScope
                // showSnackbar suspends until the snackbar is dismissed. Launching it separately
                // keeps emit from blocking the next message.
                scope.launch { state.showSnackbar(msg) }
                return
            }

            1 -> {
                val interaction = value as Interaction
                val focused = scope as ArrayList<Interaction>
                when (interaction) {
                    is FocusInteraction.Focus -> focused.add(interaction)
                    is FocusInteraction.Unfocus -> focused.remove(interaction.focus)
                }
                val isFocused = focused.isNotEmpty()
                val focusedState = snack as MutableState<Boolean>
                focusedState.value = isFocused
                return
            }

            2 -> {
                val position = value as Offset
                val animatable = scope as Animatable<Offset, AnimationVector2D>
                val currentPosition = animatable.value
                // Animates only when both positions are specified and the y value changed. Any
                // other change snaps at once.
                if (currentPosition.isSpecified &&
                    position.isSpecified &&
                    currentPosition.y != position.y
                ) {
                    val snackImpl = snack
                    val scope = snackImpl as CoroutineScope
                    scope.launch { animatable.animateTo(position) }
                    return
                }

                animatable.snapTo(position)
                return
            }

            3 -> {
                val interaction = value as Interaction
                val instance = scope as AndroidRippleIndicationInstance
                if (interaction is PressInteraction.Press) {
                    // The ripple container is created once and reused. The host view is kept so a
                    // later Release or Cancel can remove its ripple.
                    var container = instance.rippleContainer
                    if (container == null) {
                        container = createAndAttachRippleContainerIfNeeded(instance.view)
                        instance.rippleContainer = container
                    }
                    val hostView = container.getRippleHostView(instance)
                    hostView.addRipple(
                        interaction,
                        instance.bounded,
                        instance.rippleSize,
                        instance.rippleRadius,
                        instance.color.value as Color,
                        (instance.rippleAlpha.value as RippleAlpha).pressedAlpha,
                        instance.onInvalidateRipple,
                    )
                    instance.rippleHostView = hostView
                } else {
                    if (interaction is PressInteraction.Release) {
                        (instance.rippleHostView as? RippleHostView)?.removeRipple()
                    } else {
                        if (interaction is PressInteraction.Cancel) {
                            (instance.rippleHostView as? RippleHostView)?.removeRipple()
                        } else {
                            // Interactions other than press, release and cancel, such as hover or
                            // focus, go to the state layer.
                            val stateLayer = instance.stateLayer
                            val scope = snack as CoroutineScope
                            stateLayer.handleInteraction(
                                interaction,
                                scope,
                            )
                        }
                    }
                }
                return
            }

            4 -> {
                val interaction = value as Interaction
                val node = scope as RippleNode
                if (interaction is PressInteraction) {
                    // Presses that arrive before the node has a valid size are queued in
                    // pendingInteractions rather than drawn.
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                        return
                    }

                    val list = node.pendingInteractions
                    list.add(interaction)
                    return
                }

                val currentStateLayer1 = node.stateLayer
                // The state layer is created on the first non-press interaction, and a redraw is
                // requested so it gets drawn.
                val stateLayer = if (currentStateLayer1 == null) {
                    val alpha = node.rippleAlpha
                    val bounded = node.bounded
                    val impl = StateLayer(bounded, alpha)
                    node.invalidateDraw()
                    node.stateLayer = impl
                    impl
                } else {
                    currentStateLayer1
                }

                val scope = snack as CoroutineScope
                stateLayer.handleInteraction(interaction, scope)
                return
            }

            5 -> {
                val interaction = value as Interaction
                val count = scope as Ref.IntRef
                when (interaction) {
                    is PressInteraction.Press -> count.element++
                    is PressInteraction.Release -> count.element--
                    is PressInteraction.Cancel -> count.element--
                }
                val pressed = count.element > 0
                val node = snack as ThumbNode
                // Remeasures only when the pressed state actually flips.
                if (node.isPressed != pressed) {
                    node.isPressed = pressed
                    node.invalidateMeasurement()
                }

                return
            }

            6 -> {
                val interaction = value as Interaction
                val interactionSource = snack as MappedInteractionSource
                val mapped = when (interaction) {
                    is PressInteraction.Press -> {
                        val delta = interactionSource.delta
                        val mappedPosition = interaction.pressPosition - delta
                        val new = PressInteraction.Press(mappedPosition)
                        interactionSource.mappedPresses.put(interaction, new)
                        new
                    }

                    is PressInteraction.Cancel -> {
                        // A Cancel whose Press was never mapped is passed on unchanged.
                        val removedLocal = interactionSource.mappedPresses.remove(interaction.press) as PressInteraction.Press?
                        if (removedLocal != null) PressInteraction.Cancel(removedLocal) else interaction
                    }

                    is PressInteraction.Release -> {
                        val removedLocal = interactionSource.mappedPresses.remove(interaction.press) as PressInteraction.Press?
                        if (removedLocal != null) PressInteraction.Release(removedLocal) else interaction
                    }

                    else -> interaction
                }

                val collector = scope as FlowCollector<Any?>
                collector.emit(mapped)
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
                if (!(vm.autoplay.value as Boolean)) {
                    return
                }
                if (ui.queue.isEmpty()) {
                    return
                }
                // Stops unless the current index is the last slot. With 5 queued tracks, only
                // index 4 continues.
                if (ui.index < ui.queue.size - 1) {
                    return
                }
                if (curr.isLive) {
                    return
                }
                // Marking the track before any network call means a repeat emission for the same
                // track starts no second lookup, even if this one fails.
                if (vm.autoplayFor == curr.key) {
                    return
                }
                vm.autoplayFor = curr.key
                // Tracks from other sources are matched to YouTube by a title plus artist search.
                // A failed or empty search ends autoplay for this track.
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
                // Drops tracks already in the queue by key, then keeps at most 15.
                val fresh = suggestions.filter { !queueKeys.contains(it.key) }.take(15)
                if (fresh.isEmpty()) {
                    return
                }
                vm.player.with { controller -> controller.addTracks(fresh) }
                return
            }

            else -> {
                // Any classId outside 0–7 lands here. The secondary constructor uses 8, so scope
                // is the predicate and snack receives the first matching value.
                val predicate = scope as suspend (Any?) -> Boolean
                val matches = predicate(value)
                if (matches) {
                    (snack as Ref.ObjectRef<Any?>).element = value
                    // Throwing stops the upstream flow right after the first match, so values
                    // after it are never tested.
                    val exception = AbortFlowException(this)
                    throw exception
                }

                return
            }
        }
    }
}
