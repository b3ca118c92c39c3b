package com.garnovo.music.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.GarnovoClient
import com.garnovo.music.HomeUi
import com.garnovo.music.MainViewModel
import com.garnovo.music.Tab
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.genres
import com.garnovo.music.model.Collection
import com.garnovo.music.model.CollectionKind
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import java.util.Calendar

/**
 * Pestaña Inicio. Los estados que recibe la lista son los de collectAsState (por dentro, estados
 * mutables que solo escribe el flujo); [menu] abre el menú de una canción y [sound] los ajustes de
 * sonido.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(model: MainViewModel, padding: PaddingValues) {
    val home = model.home.collectAsState() as MutableState<HomeUi>
    val hq = model.highQuality.collectAsState() as MutableState<Boolean>
    val recents = model.library.recents.collectAsState() as MutableState<List<Track>>
    val favs = model.library.favorites.collectAsState() as MutableState<List<Track>>
    val sound = remember { mutableStateOf(false) }
    val menu = remember { mutableStateOf<Track?>(null) }
    // Tu mix: favoritas y recientes, sin repetir.
    val mixes = remember(favs.value, recents.value) {
        (favs.value + recents.value).distinctBy { it.key }
    }
    PullToRefreshBox(home.value.loading, { model.loadHome() }, Modifier.fillMaxSize().background(Z.Bg)) {
        HomeScreenContent(padding, model, hq, recents, favs, mixes, home, greeting(), sound, menu)()
    }
    menu.value?.let { track ->
        TrackMenu(track, model) { menu.value = null }
    }
    if (sound.value) {
        SoundSheet(model) { sound.value = false }
    }
}

/** Saludo según la hora del día. */
private fun greeting(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
    in 6..11 -> "Buenos días"
    in 12..19 -> "Buenas tardes"
    else -> "Buenas noches"
}

/** Estante horizontal de canciones; [onOpen] abre el menú de la canción. */
@Composable
fun Shelf(list: List<Track>, vm: MainViewModel, width: Dp = 148.dp, onOpen: (Track) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = HomeScreenLazyRowContent(list, vm, width.value, onOpen),
    )
}

/** Accesos rápidos: hasta seis canciones de [first] (favoritas) y [second] (recientes), en dos columnas. */
@Composable
fun QuickGrid(model: MainViewModel, first: List<*>, second: List<*>) {
    val favs = first.filterIsInstance<Track>()
    val tracks = (favs + second.filterIsInstance<Track>()).distinctBy { it.key }.take(6)
    val tiles = tracks.mapIndexed { i, t ->
        QuickGridTile(t.title, t.artwork, favs.any { it.key == t.key }) { model.play(i, tracks) }
    }
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (row in tiles.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (tile in row) {
                    Row(
                        Modifier.weight(1f)
                            .height(56.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Z.Surface2)
                            .clickable(onClick = tile.onClick),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Artwork(tile.art, 56.dp, radius = 0.dp)
                        Text(
                            tile.title,
                            Modifier.weight(1f).padding(horizontal = 8.dp),
                            color = Z.Text,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        if (tile.fav) {
                            Icon(Icons.Rounded.Favorite, "Favorita", Modifier.padding(end = 8.dp).size(14.dp), tint = Color(0xFFFF6B9A))
                        }
                    }
                }
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** Cuadrícula de géneros; cada tarjeta abre las playlists de su género. */
@Composable
fun GenreGrid(model: MainViewModel) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for (row in genres.chunked(2)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (genre in row) {
                    val color = Color(genre.color)
                    Box(
                        Modifier.weight(1f)
                            .height(64.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Brush.linearGradient(listOf(color, color.copy(alpha = 0.45f))))
                            .clickable {
                                model.openCollection(
                                    Collection(
                                        Source.YOUTUBE, CollectionKind.PLAYLIST, "genre:${genre.name}",
                                        genre.name, "Género", null, genre.query,
                                    ),
                                    false,
                                )
                            }
                            .padding(12.dp),
                        contentAlignment = Alignment.BottomStart,
                    ) {
                        Text(genre.name, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    }
                }
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** Tarjeta de GARNOVO con el estado del bot; sin sesión, la de iniciar sesión. */
@Composable
fun GarnovoHomeCard(model: MainViewModel) {
    val status by model.garnovo.collectAsState()
    val s = status
    if (s is GarnovoStatus.LoggedOut) {
        LoginCard(model)
        return
    }
    val (title, text) = when (s) {
        is GarnovoStatus.Connected ->
            "GARNOVO está en ${s.state.channelName}" to
                (s.state.current?.let { "Sonando: ${it.title} · ${it.author}" } ?: "Nada en la cola. Toca una canción para ponerla.")
        is GarnovoStatus.InVoice ->
            "Estás en ${s.channelName} · ${s.guildName}" to
                (if (s.busy) "GARNOVO está ocupado en otro canal." else "Toca una canción y GARNOVO la pondrá en tu canal.")
        is GarnovoStatus.NotInVoice -> "GARNOVO" to "Entra a un canal de voz en Discord para usarlo."
        else -> "GARNOVO" to "Conectando…"
    }
    Row(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Z.Surface)
            .border(1.dp, Z.Line, RoundedCornerShape(16.dp))
            .clickable { model.selectTab(Tab.GARNOVO) }
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(44.dp).clip(CircleShape).background(Z.Discord),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.Headphones, null, tint = Color.White)
        }
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(title, color = Z.Text, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text, color = Z.Muted, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        if (s is GarnovoStatus.Connected) {
            Box(Modifier.size(10.dp).clip(CircleShape).background(Z.Green))
        }
    }
}

/** Invita a iniciar sesión en GARNOVO; abre la página de inicio de sesión en el navegador. */
@Composable
fun LoginCard(model: MainViewModel) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.linearGradient(listOf(Z.PurpleDeep, Z.Surface)))
            .border(1.dp, Z.Line, RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Text("Conecta GARNOVO", color = Z.Text, fontWeight = FontWeight.Bold, fontSize = 17.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            "Inicia sesión con Discord para poner música en tu canal de voz desde aquí.",
            color = Z.Muted,
            fontSize = 13.sp,
        )
        Spacer(Modifier.height(12.dp))
        GoldButton("Iniciar sesión", icon = Icons.AutoMirrored.Rounded.Login) {
            runCatching {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(GarnovoClient.LOGIN_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }.onFailure { model.toast("No hay un navegador para iniciar sesión.") }
        }
    }
}

/** Piezas fijas de Inicio que dibujan las instancias de HomeScreenLambda1 (ids 0 y 5 a 12). */
@Composable
internal fun HomeSingleton(id: Int) {
    when (id) {
        0 -> SectionTitle("Tu mix")
        5 -> SectionTitle("Radios de tu país")
        6 -> Spacer(Modifier.height(24.dp))
        7 -> SectionTitle("Escuchado recientemente")
        8 -> Column(
            Modifier.fillMaxWidth().padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(color = Z.Gold)
            Spacer(Modifier.height(12.dp))
            Text("Cargando música…", color = Z.Muted)
        }
        9 -> SectionTitle("Éxitos del momento")
        10 -> SectionTitle("Géneros")
        11 -> SectionTitle("Álbumes Hi-Res", trailing = HomeScreenSingletons.hiResTag)
        12 -> SectionTitle("Radios Hi-Fi", trailing = HomeScreenSingletons.hifiTag)
        else -> Unit
    }
}
