/*
 * Builds the GARNOVO tab as one lazy list. It mirrors the view model's status flow into local
 * state and picks a block by that status: a login card, a spinner, a no-voice message, an in-voice
 * notice, or the now-playing card with the queue under it. While signed in, it also shows the
 * Phone/GARNOVO listening-target pills and a horizontal row of the user's remote playlists, which
 * are loaded each time the session turns on. Every playback action goes through vm.remote with the
 * current RemoteState and a command string such as "jump", "remove", "pause" or "skip". NowPlaying
 * keeps a position that is refreshed every 500 ms, plus a drag value that overrides it while
 * seeking, and time() formats both.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.FavoriteBorder

import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Shuffle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.MainActivityAppItem
import com.garnovo.music.MainViewModel
import com.garnovo.music.MainViewModelLambda0
import com.garnovo.music.Target
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.remote
import com.garnovo.music.remoteFavorite
import kotlinx.coroutines.delay

/**
 * Used as the content of each queue row's remove button; because it is a top-level value, every
 * row reuses the same lambda instance.
 */
internal val removeIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.Close, "Quitar", tint = Z.Muted)
    }

/**
 * Drawn inside the "Guardar en Favoritas" TextButton in NowPlaying, ahead of its label.
 */
internal val saveToFavoritesIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.FavoriteBorder, "Guardar en Favoritas", tint = Color(0xFFFF6B9A))
    }

internal val stopIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.Stop, "Detener", tint = Z.Muted)
    }

/**
 * Unlike the shuffle and stop icons, previous and skip set no tint, so they take the IconButton's
 * content colour, and they are drawn larger at 34 dp.
 */
internal val previousIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.SkipPrevious, "Anterior", Modifier.size(34.dp))
    }

internal val skipIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.SkipNext, "Saltar", Modifier.size(34.dp))
    }

internal val shuffleIcon: @Composable () -> Unit =
    {
        Icon(Icons.Rounded.Shuffle, "Mezclar", tint = Z.Muted)
    }

/**
 * La pestaña GARNOVO: el bot de Discord en tu canal de voz, sus controles y su cola, a dónde suenan
 * las canciones que tocas y tus playlists de GARNOVO.
 */
@Composable
fun GarnovoScreen(vm: MainViewModel, padding: PaddingValues) {
    // The header piece reads the status from a MutableState, so the flow is mirrored into one.
    val garnovoState = remember(vm) { mutableStateOf(vm.garnovo.value) }
    // The collector runs until vm changes or the screen leaves composition, so garnovoState
    // follows every emission of vm.garnovo.
    LaunchedEffect(vm) { vm.garnovo.collect { garnovoState.value = it } }
    val status = garnovoState.value
    val target by vm.target.collectAsState()
    val playlists by vm.remotePlaylists.collectAsState()
    // Every status other than LoggedOut counts as signed in, including Loading and NotInVoice, so
    // the target pills and playlists also show in those states.
    val signedIn = status !is GarnovoStatus.LoggedOut
    // Keyed on the Boolean, so the playlists reload on first composition when already signed in
    // and again on each switch from logged out to signed in, but not on every status change.
    LaunchedEffect(signedIn) { if (signedIn) vm.loadRemotePlaylists() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
        item { MainActivityAppItem(vm, garnovoState, 8)() }
        // Only one of these branches adds items, so the cards, queue and messages for different
        // statuses never appear together.
        when (status) {
            GarnovoStatus.LoggedOut -> item { LoginCard(vm) }
            GarnovoStatus.Loading -> item(content = progressItem)
            GarnovoStatus.NotInVoice -> item(content = noVoiceChannelItem)
            is GarnovoStatus.InVoice -> item {
                GarnovoCard {
                    // Passes false for the green dot, since in this state the bot is not in the
                    // user's channel; NowPlaying passes true.
                    ServerRow(status.guildIcon, status.guildName, status.channelName, false)
                    Text(
                        if (status.busy) "GARNOVO está sonando en otro canal de este servidor."
                        else "GARNOVO no está sonando en tu canal.",
                        fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 16.dp),
                    )
                    Text(
                        "Elige «GARNOVO» en «Escuchar en» y toca una canción, o usa «Poner en GARNOVO» en su menú.",
                        color = Z.Muted, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
            is GarnovoStatus.Connected -> {
                val state = status.state
                item { NowPlaying(vm, state) }
                // The count comes from state.total, not from queue.size; a total of 0 or less
                // drops the number from the title.
                item { SectionTitle(if (state.total > 0) "En cola (${state.total})" else "En cola") }
                if (state.queue.isEmpty()) {
                    item { Text("No hay nada más en la cola.", color = Z.Muted, modifier = Modifier.padding(horizontal = 16.dp)) }
                }
                // Queue ids may repeat (the same song twice), so the position is part of the key.
                itemsIndexed(state.queue, key = { i, it -> "q:$i:${it.id}" }) { i, it ->
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable(enabled = state.canControl) { vm.remote(state, "jump", MainViewModelLambda0(i, state)) }
                            .padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Artwork(it.artwork, 44.dp, icon = Icons.Rounded.MusicNote)
                        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                            Text(it.title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // Blank authors are dropped by ifBlank/listOfNotNull, and streams show
                            // "En directo" instead of a length. For example, author "X" with a
                            // length of 65000 ms gives "X · 1:05", and a blank author on a stream
                            // gives just "En directo".
                            Text(
                                listOfNotNull(it.author.ifBlank { null }, if (it.isStream) "En directo" else time(it.length)).joinToString(" · "),
                                color = Z.Muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // Sends "remove" with the same index i as the row tap, so it refers to the
                        // position in the queue rather than the id, which can repeat.
                        IconButton(
                            onClick = { vm.remote(state, "remove", MainViewModelLambda0(i, state)) },
                            enabled = state.canControl,
                            content = removeIcon,
                        )
                    }
                }
            }
        }
        // The target pills and the playlist row are added after the status block, so they show
        // under whichever card is present.
        if (signedIn) {
            item {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text("Escuchar en", color = Z.Muted, fontSize = 13.sp)
                    Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A pill is selected when vm.target equals its Target. Tapping a pill only
                        // calls setTarget, and the highlight follows when the target flow emits.
                        Pill("Teléfono", target == Target.PHONE, icon = Icons.Rounded.PhoneAndroid) { vm.setTarget(Target.PHONE) }
                        Pill("GARNOVO", target == Target.GARNOVO, Z.Gold, Icons.Rounded.Headphones) { vm.setTarget(Target.GARNOVO) }
                    }
                }
            }
            item(content = garnovoPlaylistsTitleItem)
            item {
                // An empty list shows a message in place of the LazyRow.
                if (playlists.isEmpty()) {
                    Text("Aún no tienes playlists en GARNOVO.", color = Z.Muted, modifier = Modifier.padding(horizontal = 16.dp))
                } else {
                    LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Each playlist card is keyed by its name with an "rp:" prefix.
                        // SearchItemContent is built with the whole list and then called with the
                        // index.
                        items(playlists.size, key = { "rp:" + playlists[it].name }) { i -> SearchItemContent(1, vm, playlists)(i) }
                    }
                }
            }
        }
        // Added last in every status, so the list always ends with 24 dp of blank space.
        item(content = bottomSpacerItem)
    }
}

/** Tarjeta del estado de GARNOVO en el canal. */
@Composable
private fun GarnovoCard(content: @Composable () -> Unit) {
    // Modifier order matters here. The outer padding becomes a margin, clip rounds the background
    // drawn after it, and the last padding insets the content inside the coloured area.
    Column(
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)).background(Z.Surface).padding(16.dp)
    ) { content() }
}

/** El servidor (icono y nombre) y el canal de voz; el punto verde, si GARNOVO está en él. */
@Composable
private fun ServerRow(icon: String?, name: String, channel: String, connected: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Artwork(icon, 40.dp, radius = 20.dp, icon = Icons.Rounded.Groups)
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(name, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("\uD83D\uDD0A $channel", color = Z.Muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The dot is only drawn when connected is true, so the row shows no dot otherwise.
        if (connected) Box(Modifier.size(10.dp).background(Z.Green, CircleShape))
    }
}

/** Lo que suena en GARNOVO, su posición (deslizable para saltar) y los controles. */
@Composable
private fun NowPlaying(vm: MainViewModel, state: RemoteState) {
    // When current is null, only the server row, the status line, and the warning when control is
    // not allowed are shown; the artwork, slider, controls and favorite button are left out.
    val item = state.current
    // The position being dragged to; null while not dragging. The seek goes out when the drag ends.
    val seek = remember { mutableStateOf<Float?>(null) }
    // positionNow() moves on with the clock between refreshes, so it is read again every 500 ms.
    var position by remember { mutableLongStateOf(state.positionNow()) }
    // Keyed on state: a new RemoteState cancels the old loop and starts one that reads the new
    // state right away, and leaving composition ends the loop.
    LaunchedEffect(state) {
        while (true) {
            position = state.positionNow()
            delay(500)
        }
    }
    GarnovoCard {
        ServerRow(state.guildIcon, state.guildName, state.channelName, true)
        if (item == null) {
            Text("No suena nada ahora mismo.", color = Z.Muted, modifier = Modifier.padding(top = 16.dp))
        } else {
            Artwork(
                item.artwork, Dp.Unspecified, Modifier.padding(top = 16.dp).fillMaxWidth().aspectRatio(16f / 9f),
                radius = 14.dp, icon = Icons.Rounded.MusicNote,
            )
            Text(
                item.title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 2,
                overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 12.dp),
            )
            Text(item.author, color = Z.Muted, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (item.isStream) {
                Text("EN DIRECTO", color = Color(0xFFFF6B6B), fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
            } else {
                // Raising the length to at least 1 keeps the slider range non-empty for a
                // zero-length item. In that case the slider is also disabled, because enabled
                // requires length > 0.
                val length = item.length.coerceAtLeast(1L).toFloat()
                Slider(
                    value = (seek.value ?: position.toFloat()).coerceIn(0f, length),
                    onValueChange = { seek.value = it },
                    onValueChangeFinished = SearchScreenAction(seek, vm, item),
                    enabled = state.canControl && item.length > 0,
                    valueRange = 0f..length,
                    colors = SliderDefaults.colors(thumbColor = Z.Gold, activeTrackColor = Z.Gold, inactiveTrackColor = Z.Line),
                )
                Row(Modifier.fillMaxWidth()) {
                    // While dragging, the left label shows the drag target. Otherwise it shows the
                    // ticking position, so the time and the thumb stay in step.
                    Text(time(seek.value?.toLong() ?: position), color = Z.Muted, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    Text(time(item.length), color = Z.Muted, fontSize = 12.sp)
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { vm.remote(state, "shuffle") }, enabled = state.canControl, content = shuffleIcon)
                IconButton(onClick = { vm.remote(state, "previous") }, enabled = state.canControl, content = previousIcon)
                IconButton(
                    onClick = { vm.remote(state, if (state.paused) "resume" else "pause") },
                    enabled = state.canControl,
                    modifier = Modifier.size(60.dp).background(if (state.canControl) Z.Gold else Z.Line, CircleShape),
                ) {
                    Icon(
                        if (state.paused) Icons.Rounded.PlayArrow else Icons.Rounded.Pause,
                        if (state.paused) "Reanudar" else "Pausar",
                        Modifier.size(34.dp),
                        tint = Z.Bg,
                    )
                }
                IconButton(onClick = { vm.remote(state, "skip") }, enabled = state.canControl, content = skipIcon)
                IconButton(onClick = { vm.remote(state, "stop") }, enabled = state.canControl, content = stopIcon)
            }
        }
        // Maps the three known loop values to Spanish words; any other value is shown as received.
        val loop = when (state.loop) {
            "off" -> "no"
            "track" -> "la canción"
            "queue" -> "la cola"
            else -> state.loop
        }
        Text(
            "Volumen ${state.volume}% · Repetir: $loop · Autoplay: ${if (state.autoplay) "sí" else "no"}",
            color = Z.Muted, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp),
        )
        // Shown whenever canControl is false, which also explains why every control above is
        // disabled.
        if (!state.canControl) {
            Text("Ahora no puedes controlar a GARNOVO en este servidor.", color = Z.Gold, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        }
        if (item != null) {
            // Only offered while something is playing. It passes the guild id rather than the
            // item, so which track is saved is decided by remoteFavorite.
            TextButton(onClick = { vm.remoteFavorite(state.guildId) }, modifier = Modifier.padding(top = 4.dp)) {
                saveToFavoritesIcon()
                Spacer(Modifier.width(8.dp))
                Text("Guardar en Favoritas", color = Z.Text)
            }
        }
    }
}

/** Milisegundos como m:ss, o h:mm:ss desde una hora. */
private fun time(ms: Long): String {
    // Negative values are raised to 0, and the milliseconds are cut to whole seconds. For example,
    // 3725000 ms gives 3725 s, which is at least 3600, so it prints "1:02:05". 65000 ms gives
    // "1:05", and -5 gives "0:00".
    val s = ms.coerceAtLeast(0L) / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}
