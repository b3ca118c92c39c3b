package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import com.garnovo.music.CollectionPage
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlayerUi
import kotlin.jvm.internal.Lambda
import okio.Okio

/**
 * classId 0 plays from an ArrayList of search tracks, 1 from a CollectionPage, and any other value
 * from a plain list with a different play callback.
 */
class SearchTrackItem(
    val items: List<*>,
    val vm: MainViewModel,
    val songs: Any?,
    val ui: MutableState<PlayerUi>,
    val menu: MutableState<Track?>,
    val classId: Int,
) : Lambda<Unit>(4), (LazyItemScopeImpl, Int, ComposerImpl, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScopeImpl, index: Int, composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // Skips only when scope and index are both unchanged (2 and 16 set, 128 clear) and
                // the composer allows skipping.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val track = items[index] as Track
                    composer.startReplaceGroup(1969233928)
                    val current = ui.value.current
                    // With nothing playing, current is null and no row is marked as playing.
                    val playing = current?.key == track.key
                    composer.startReplaceGroup(63525449)
                    val model = vm
                    val changedInstance = composer.changedInstance(model)
                    // Throws ClassCastException unless songs is an ArrayList.
                    val list = songs as ArrayList<Track>
                    val changedArgs = changedInstance or composer.changedInstance(list)
                    // Rebuilds the play callback when the index is known to have changed (32),
                    // when it is unknown and the composer reports a change, or when the view model
                    // or list instance changed. This keeps a moved row from playing a stale index.
                    val invalid = ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or changedArgs
                    var onPlay = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (invalid || onPlay === empty) {
                        onPlay = TrackPlayAction(model, list, index, 0)
                        composer.updateRememberedValue(onPlay)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(63526774)
                    val trackChanged = composer.changed(track)
                    var onMenu = composer.rememberedValue()
                    // The menu callback depends only on the track, because the menu state it
                    // writes is fixed for this item.
                    if (trackChanged || onMenu === empty) {
                        onMenu = TrackMenuAction(track, menu, 0)
                        composer.updateRememberedValue(onMenu)
                    }
                    composer.end(false)
                    Okio.TrackRow(track, playing, onPlay as () -> Unit, onMenu as () -> Unit, composer, 0)
                    composer.end(false)
                }
            }
            1 -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val track = items[index] as Track
                    composer.startReplaceGroup(1303355926)
                    val current = ui.value.current
                    val playing = current?.key == track.key
                    composer.startReplaceGroup(1704613499)
                    val model = vm
                    val changedInstance = composer.changedInstance(model)
                    // Throws ClassCastException unless songs is a CollectionPage.
                    val page = songs as CollectionPage
                    val changedArgs = changedInstance or composer.changedInstance(page)
                    // Same rule as the search branch: a changed or unknown-but-changed index, or a
                    // new view model or page, rebuilds the callback.
                    val invalid = ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or changedArgs
                    var onPlay = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (invalid || onPlay === empty) {
                        onPlay = TrackPlayAction(model, page, index, 1)
                        composer.updateRememberedValue(onPlay)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(1704614700)
                    val trackChanged = composer.changed(track)
                    var onMenu = composer.rememberedValue()
                    if (trackChanged || onMenu === empty) {
                        onMenu = TrackMenuAction(track, menu, 1)
                        composer.updateRememberedValue(onMenu)
                    }
                    composer.end(false)
                    Okio.TrackRow(track, playing, onPlay as () -> Unit, onMenu as () -> Unit, composer, 0)
                    composer.end(false)
                }
            }
            else -> {
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val track = items[index] as Track
                    composer.startReplaceGroup(278855039)
                    val current = ui.value.current
                    val playing = current?.key == track.key
                    composer.startReplaceGroup(286091762)
                    val model = vm
                    val changedInstance = composer.changedInstance(model)
                    val list = songs as List<*>
                    val changedArgs = changedInstance or composer.changedInstance(list)
                    // Same rebuild rule, keyed on the view model, the list instance and the index.
                    val invalid = ((((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32) or changedArgs
                    var onPlay = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (invalid || onPlay === empty) {
                        onPlay = `HomeScreenKt$Shelf$1$1$2$1$1$1`(model, list, index, 1)
                        composer.updateRememberedValue(onPlay)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(286092808)
                    val trackChanged = composer.changed(track)
                    var onMenu = composer.rememberedValue()
                    if (trackChanged || onMenu === empty) {
                        onMenu = TrackMenuAction(track, menu, 2)
                        composer.updateRememberedValue(onMenu)
                    }
                    composer.end(false)
                    Okio.TrackRow(track, playing, onPlay as () -> Unit, onMenu as () -> Unit, composer, 0)
                    composer.end(false)
                }
            }
        }
    }
}
