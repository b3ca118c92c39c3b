/*
 * Draws the player UI: a mini bar, the full-screen player and the sound settings sheet. Both
 * players turn the player's state flow into a MutableState through asMutableState, because the
 * shared pieces they call take a MutableState, and both read the playback position from
 * rememberPosition. The full player keeps the slider's drag value apart from the polled position
 * until the finger lifts. It also shows a sleep countdown taken from vm.sleepAt. SoundSheet writes
 * each switch to its view-model flow, and for high quality and spatial audio also to the
 * preferences.
 */
package com.garnovo.music.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cast
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.MainActivityAppItemContent
import com.garnovo.music.MainActivityAppSlot
import com.garnovo.music.MainViewModel
import com.garnovo.music.MainViewModelLambda2
import com.garnovo.music.model.Source
import com.garnovo.music.playback.PlayerUi
import com.garnovo.music.sources.YouTubeSource
import kotlinx.coroutines.flow.StateFlow

/** Estado de Compose que sigue a [this]; las piezas compartidas lo piden como MutableState. */
@Composable
private fun <T> StateFlow<T>.asMutableState(): MutableState<T> {
    // Keyed on the flow, so a different flow gets a fresh state seeded with its current value, and
    // the first frame isn't blank.
    val state = remember(this) { mutableStateOf(value) }
    // Each emission overwrites the state, so anything a caller writes lasts only until the next
    // value arrives.
    LaunchedEffect(this) { collect { state.value = it } }
    return state
}

/** Posición del reproductor, leída cada 500 ms mientras suena. */
@Composable
private fun rememberPosition(vm: MainViewModel, ui: PlayerUi): MutableLongState {
    // Seeded with a direct read, so the first frame shows the real place instead of zero.
    val position = remember { mutableLongStateOf(vm.player.position()) }
    // Also re-read when the item changes or the player pauses, so a paused player shows its place.
    LaunchedEffect(ui.isPlaying, ui.current?.key, ui.index) {
        PlayerScreensPositionLambda(vm, ui.isPlaying, position)(this)
    }
    return position
}

/**
 * Minutes and seconds with no hour field: 125_000 ms gives 2:05, 3_725_000 ms gives 62:05, and
 * negative times clamp to 0:00.
 */
private fun time(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}

/** Barra mínima encima de la barra de pestañas; no dibuja nada mientras no hay nada cargado. */
@Composable
fun MiniPlayer(vm: MainViewModel, onExpand: () -> Unit) {
    val uiState = vm.player.state.asMutableState()
    val ui = uiState.value
    // Returning here, before rememberPosition, means nothing is drawn or polled while there is no
    // current track.
    val track = ui.current ?: return
    val position = rememberPosition(vm, ui)
    // The duration check keeps the fraction at 0 while the track's length is unknown.
    val fraction = if (ui.durationMs > 0) ProgressFraction(position.longValue, uiState)() else 0f
    // clip comes before background so the rounded corners cut the surface, and a tap anywhere on
    // the card opens the full player.
    Column(
        Modifier
            .padding(horizontal = 8.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Z.Surface2)
            .clickable(onClick = onExpand)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Artwork(track.artwork, 44.dp, radius = 8.dp, icon = icon(track.source))
            Column(Modifier.weight(1f)) {
                Text(track.title, color = Z.Text, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(track.artist, color = Z.Muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            IconButton(onClick = { vm.toggle() }) { MainActivityAppItemContent(uiState, 9)() }
            IconButton(onClick = { vm.next() }) { PlayerScreensSingletons.miniNextIcon() }
        }
        // línea de progreso
        Box(Modifier.fillMaxWidth().height(2.dp).background(Z.Line)) {
            // The gold bar covers the played fraction of the 2 dp line, so 0.25 fills a quarter of
            // it.
            Box(Modifier.fillMaxWidth(fraction).height(2.dp).background(Z.Gold))
        }
    }
}

/** Reproductor a pantalla completa; [onDismiss] lo cierra (flecha, atrás, o cola vacía). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FullPlayer(vm: MainViewModel, onDismiss: () -> Unit) {
    val uiState = vm.player.state.asMutableState()
    val ui = uiState.value
    val track = ui.current
    // Con la cola vacía no queda nada que mostrar: se cierra solo.
    LaunchedEffect(track == null) {
        if (track == null) PlayerScreensFullPlayerCloseLambda(onDismiss)(this)
    }
    // Registered before the early return, so the back button still closes the player while the
    // queue is empty.
    BackHandler(onBack = onDismiss)
    // Everything below needs a track, and the effect above has already asked to close.
    if (track == null) return
    val position = rememberPosition(vm, ui)
    // Holds the slider value while the finger is down; null means the slider follows playback.
    val drag = remember { mutableStateOf<Float?>(null) }
    // Typed Any? because the sleep menu piece takes a MutableState<Any?>; the menu counts as open
    // only when the state holds true.
    val sleepOpen = remember { mutableStateOf<Any?>(false) }
    @Suppress("UNCHECKED_CAST")
    val sleepAt = vm.sleepAt.asMutableState() as MutableState<Any?>
    val favorites by vm.library.favorites.collectAsState()
    var showLyrics by remember { mutableStateOf(false) }
    var showQueue by remember { mutableStateOf(false) }
    var showMenu by remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxSize()
            .background(Z.heroGlow)
            // nothing below the player gets the touches
            .pointerInput(Unit) {}
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onDismiss) { PlayerScreensSingletons.closeIcon() }
            Text(
                "Reproduciendo",
                modifier = Modifier.weight(1f),
                color = Z.Muted,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Box {
                IconButton(onClick = { showMenu = true }) {
                    Icon(Icons.Rounded.MoreVert, contentDescription = "Opciones", tint = Z.Text)
                }
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    val close = { showMenu = false }
                    DropdownMenuItem(
                        text = { Text("Radio de la canción") },
                        leadingIcon = PlayerScreensSingletons.songRadioIcon,
                        onClick = TrackMenuChoice(close, vm, track, 0)
                    )
                    DropdownMenuItem(
                        text = { Text("Ir al artista") },
                        leadingIcon = PlayerScreensSingletons.artistIcon,
                        onClick = TrackMenuChoice(close, vm, track, 1)
                    )
                    DropdownMenuItem(
                        text = { Text("Enviar a GARNOVO") },
                        leadingIcon = { Icon(Icons.Rounded.Cast, contentDescription = null, tint = Z.Muted) },
                        onClick = TrackMenuChoice(close, vm, track, 2)
                    )
                    DropdownMenuItem(
                        text = { Text("Que suene después en GARNOVO") },
                        leadingIcon = { Icon(Icons.Rounded.Cast, contentDescription = null, tint = Z.Muted) },
                        onClick = TrackMenuChoice(close, vm, track, 3)
                    )
                }
            }
        }

        // Takes the height the other rows leave and shows either the lyrics or the square artwork
        // there.
        Box(Modifier.weight(1f).fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
            if (showLyrics) {
                LyricsView(vm, track, position.longValue, ui.isPlaying, Modifier)
            } else {
                Artwork(
                    track.artwork,
                    Dp.Unspecified,
                    Modifier.fillMaxWidth().aspectRatio(1f),
                    radius = 18.dp,
                    icon = icon(track.source)
                )
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    track.title,
                    style = MaterialTheme.typography.titleLarge,
                    color = Z.Text,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text(track.artist, color = Z.Muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // Id 1 sends PlayerTrackAction to its else branch, which toggles the favorite; the
            // heart is filled when any favorite has this track's key.
            IconButton(onClick = PlayerTrackAction(vm, track, 1)) {
                PlayerScreensFavoriteIcon(1, favorites.any { it.key == track.key })()
            }
        }
        // La calidad de lo que suena de verdad; si aún no se sabe, la que anuncia la canción.
        val audio = ui.audio
        // For example, a YouTube track with no audio info yet shows the source's quality for its
        // id, while a track from another source falls back to its own quality field.
        val quality = audio?.label
            ?: (if (track.source == Source.YOUTUBE) YouTubeSource.qualityOf(track.id, false) else null)
            ?: track.quality
        // A null or blank quality hides the tag row.
        if (!quality.isNullOrBlank()) {
            Row(Modifier.padding(top = 6.dp)) {
                // With audio info, the tag is marked when the audio is hi-res or lossless; without
                // it, the track's own lossless flag decides.
                QualityTag(quality, audio?.let { it.hiRes || it.lossless } ?: track.lossless)
            }
        }

        val dragged = drag.value
        // A drag in progress wins over playback, and with zero duration the slider rests at 0.
        val fraction = dragged ?: if (ui.durationMs > 0) ProgressFraction(position.longValue, uiState)() else 0f
        // On release, the position is first set to the dragged point, so 0.5 of 240_000 ms gives
        // 120_000 ms and the time doesn't jump back before the seek and the next poll. The slider
        // is disabled for live tracks and while the duration is 0.
        Slider(
            value = fraction,
            onValueChange = { drag.value = it },
            onValueChangeFinished = {
                drag.value?.let { position.longValue = (it * ui.durationMs).toLong() }
                SeekOnDragEnd(drag, vm, ui.durationMs)()
            },
            enabled = ui.durationMs > 0 && !track.isLive,
            modifier = Modifier.padding(top = 8.dp),
            colors = SliderDefaults.colors(
                thumbColor = Z.Gold,
                activeTrackColor = Z.Gold,
                inactiveTrackColor = Z.Line
            )
        )
        Row(Modifier.fillMaxWidth()) {
            // During a drag, the left label previews the time under the thumb.
            val shown = if (dragged != null) (dragged * ui.durationMs).toLong() else position.longValue
            Text(time(shown), color = Z.Muted, fontSize = 12.sp)
            Spacer(Modifier.weight(1f))
            // Live tracks show En directo in place of a length.
            Text(if (track.isLive) "En directo" else time(ui.durationMs), color = Z.Muted, fontSize = 12.sp)
        }

        Row(
            Modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { vm.player.with { MainViewModelLambda2(7)(it) } }) {
                MainActivityAppItemContent(uiState, 7)()
            }
            IconButton(onClick = { vm.previous() }) { PlayerScreensSingletons.previousIcon() }
            Box(
                Modifier.size(68.dp).clip(CircleShape).background(Z.purple).clickable { vm.toggle() },
                contentAlignment = Alignment.Center
            ) {
                // Tapping the 68 dp circle toggles playback, as the mini bar's button does.
                MainActivityAppItemContent(uiState, 9)()
            }
            IconButton(onClick = { vm.next() }) { PlayerScreensSingletons.nextIcon() }
            IconButton(onClick = { vm.player.with { MainViewModelLambda2(6)(it) } }) {
                MainActivityAppItemContent(uiState, 8)()
            }
        }

        Row(
            Modifier.fillMaxWidth().padding(bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box {
                IconButton(onClick = { sleepOpen.value = true }) { MainActivityAppItemContent(sleepAt, 6)() }
                DropdownMenu(expanded = sleepOpen.value == true, onDismissRequest = { sleepOpen.value = false }) {
                    MainActivityAppSlot(vm, sleepOpen, sleepAt, 7)(Unit)
                }
            }
            // The sleep time is read back as a Long? from the Any? state; null means no timer is
            // set, which hides the countdown.
            val at = sleepAt.value as Long?
            if (at != null) {
                // Rounded up, so the label says 15 right after choosing 15 minutes; the 500 ms
                // position polling recomposes this while it plays.
                val minutes = ((at - System.currentTimeMillis() + 59_999L) / 60_000L).toInt().coerceAtLeast(1)
                Box(Modifier.padding(start = 4.dp)) {
                    ProvideTextStyle(
                        MaterialTheme.typography.bodySmall.copy(color = Z.Gold)
                    ) { PlayerScreensSleepLabel(minutes)() }
                }
            }
            Spacer(Modifier.weight(1f))
            // Switches the middle box between lyrics and artwork.
            Pill("Letra", showLyrics, onClick = { showLyrics = !showLyrics })
            IconButton(onClick = { showQueue = true }) { PlayerScreensSingletons.queueIcon() }
        }
    }

    if (showQueue) {
        // The queue opens scrolled to the current item, and an index below 0 starts it at the top.
        val listState = rememberLazyListState(ui.index.coerceAtLeast(0))
        ModalBottomSheet(onDismissRequest = { showQueue = false }, containerColor = Z.Surface) {
            PlayerScreensQueueSheet(0, listState, uiState, vm)(this)
        }
    }
}

/** "Sonido": los ajustes de audio; cada uno se guarda en las preferencias al cambiarlo. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SoundSheet(vm: MainViewModel, onDismiss: () -> Unit) {
    val hq by vm.highQuality.collectAsState()
    val spatial by vm.spatial.collectAsState()
    val autoplay by vm.autoplay.collectAsState()
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = Z.Surface) {
        Column(Modifier.navigationBarsPadding().padding(start = 20.dp, end = 20.dp, bottom = 24.dp)) {
            Text("Sonido", style = MaterialTheme.typography.titleLarge, color = Z.Text)
            SoundSwitch("Alta calidad", "Jamendo en FLAC y el mejor audio disponible.", hq) {
                vm.highQuality.value = it
                // The flow is updated first, so the screen changes at once, while apply writes the
                // preference in the background.
                vm.prefs.edit().putBoolean("hq", it).apply()
            }
            SoundSwitch("Audio espacial", "Sonido envolvente en auriculares compatibles.", spatial) {
                vm.spatial.value = it
                // El servicio escucha esta preferencia y aplica el cambio.
                vm.prefs.edit().putBoolean("spatial", it).apply()
            }
            // El view model guarda el autoplay cada vez que cambia.
            SoundSwitch("Autoplay", "Al acabar la cola, sigue con canciones parecidas.", autoplay) {
                vm.autoplay.value = it
            }
        }
    }
}

@Composable
private fun SoundSwitch(title: String, subtitle: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Tapping the row passes the opposite of checked, and the Switch calls the same onChange with
    // its new value, so both paths change the setting the same way.
    Row(
        Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = Z.Text, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = Z.Muted, fontSize = 13.sp)
        }
        Switch(
            checked = checked,
            onCheckedChange = onChange,
            colors = SwitchDefaults.colors(checkedThumbColor = Z.Bg, checkedTrackColor = Z.Gold)
        )
    }
}
