/*
 * Draws the library tab and its sub-pages from the view model's favorites, recents, playlists and
 * saved collections, each collected as Compose state. LibraryScreen keeps the open page as one
 * saveable string and picks the phone-music page, a track list, a playlist page or the root list
 * from it. PlaylistPage and TrackListPage share PageHeader. Edits go through renamePlaylist and
 * removeFromPlaylist, which replace the value of lib._playlists and then call save. LocalPage asks
 * for permission to read audio before it scans, PlaylistPicker lets a caller choose or create a
 * playlist, and LibrarySingleton draws fixed titles, empty states and labels chosen by a numeric
 * id.
 */
package com.garnovo.music.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material.icons.rounded.MusicOff
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.ConfirmButton
import com.garnovo.music.MainActivityAppItemContent
import com.garnovo.music.MainActivityAppSectionLambda
import com.garnovo.music.MainTabLambda
import com.garnovo.music.MainViewModel
import com.garnovo.music.NameInputOrList
import com.garnovo.music.data.Playlist
import com.garnovo.music.loadLocalTracks
import com.garnovo.music.model.Track
import kotlinx.coroutines.launch
import com.garnovo.music.ui.LibraryScreenSingletons as Pieces

/**
 * La pestaña Biblioteca. Su vista se llama como en el código: "root", "fav", "rec", "local" o
 * "pl:<nombre>"; la flecha atrás (y el botón atrás) vuelve a "root".
 */
@Composable
fun LibraryScreen(vm: MainViewModel, padding: PaddingValues) {
    // rememberSaveable keeps the open page across rotation and process recreation, and every
    // branch below is chosen from this one string.
    val view = rememberSaveable { mutableStateOf("root") }
    val favorites by vm.library.favorites.collectAsState()
    val recents by vm.library.recents.collectAsState()
    val playlists by vm.library.playlists.collectAsState()
    val saved by vm.saved.collectAsState()
    // A non-empty pages list means a collection page sits above this tab, so the back handler
    // below stays off while it does.
    val pages by vm.pages.collectAsState()
    // The song whose menu is open.
    var menu by remember { mutableStateOf<Track?>(null) }
    // True opens the new-playlist dialog further down, and newName holds the text typed in it;
    // both states are also handed to the shared section pieces.
    val creating = remember { mutableStateOf(false) }
    val newName = remember { mutableStateOf("") }
    // Read once per composition so the when below and the playlist lookup agree on the same value.
    val current = view.value
    // Compares the page string with each name plus the same pl: prefix used for the LazyColumn
    // keys; when no playlist matches, the when falls through to the root list.
    val playlist = playlists.firstOrNull { "pl:" + it.name == current }
    // A collection page on top takes the back press first.
    BackHandler(enabled = current != "root" && pages.isEmpty()) { view.value = "root" }
    // toRoot is the back action handed to the sub-pages; select casts whatever the row callbacks
    // pass to String, so they must pass a page name.
    val toRoot = { view.value = "root" }
    val select: (Any?) -> Unit = { view.value = it as String }
    when {
        // The fixed page names are tested before the playlist match, and playlist pages always
        // carry the pl: prefix, so the two can't collide.
        current == "local" -> LocalPage(vm, padding, toRoot)
        // Favorites are listed in stored order; a song reaches menu through onMore, and a non-null
        // menu opens TrackMenu below.
        current == "fav" -> TrackListPage(vm, padding, "Favoritas", favorites, toRoot, { menu = it }, Pieces.noFavorites)
        // Stored newest last; shown newest first.
        current == "rec" -> TrackListPage(vm, padding, "Escuchadas hace poco", recents.asReversed(), toRoot, { menu = it }, Pieces.noRecents)
        // PlaylistPage gets the view state itself, so renaming can move the page to the new name
        // and deleting can send it back to root.
        playlist != null -> PlaylistPage(vm, padding, playlist, view) { menu = it }
        else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            item { Pieces.libraryTitle() }
            // Subtitles come from count: one favorite reads 1 canción and twelve read 12
            // canciones.
            item { LibraryRow(Icons.Rounded.Favorite, Color(0xFFFF6B9A), "Favoritas", count(favorites.size), onClick = MainTabLambda(4, select)) }
            item { LibraryRow(Icons.Rounded.History, Z.PurpleLight, "Escuchadas hace poco", count(recents.size), onClick = MainTabLambda(5, select)) }
            item { LibraryRow(Icons.Rounded.PhoneAndroid, Z.Gold, "Música del teléfono", "Los archivos de audio de este dispositivo", onClick = MainTabLambda(6, select)) }
            // The saved shelf and its heading are left out entirely while nothing is saved.
            if (saved.isNotEmpty()) {
                item { SectionTitle("Guardado en tu biblioteca") }
                item { CollectionShelf(saved, vm, focusText = false) }
            }
            item { MainActivityAppSectionLambda(creating, 2)() }
            // Each row is keyed by its page string, so keys stay unique only while playlist names
            // are distinct, since LazyColumn refuses duplicate keys. The artwork comes from the
            // first track that has any; with none, LibraryRow draws the tinted icon tile instead.
            items(playlists, key = { "pl:" + it.name }) { p ->
                LibraryRow(
                    Icons.AutoMirrored.Rounded.QueueMusic, Z.Purple, p.name, count(p.tracks.size),
                    p.tracks.firstNotNullOfOrNull { it.artwork }, ShelfSelection(1, select, p.name),
                )
            }
            item { Box(Modifier.padding(horizontal = 16.dp)) { MainActivityAppSectionLambda(creating, 5)() } }
            // Trailing spacer item, the same one that ends the other lists in this file.
            item(content = bottomSpacerItem)
        }
    }
    // The menu is composed after the page, so it shows over whichever branch is open.
    menu?.let { track ->
        // Only inside a playlist does the menu offer "Quitar de esta playlist".
        val remove = playlist?.let { p -> { removeFromPlaylist(vm, p.name, track) } }
        // remove is null outside a playlist page, and dismissing the menu just sets menu back to
        // null.
        TrackMenu(track, vm, remove) { menu = null }
    }
    if (creating.value) {
        // Clearing newName on close makes the dialog open empty the next time.
        val close = { creating.value = false; newName.value = "" }
        AlertDialog(
            onDismissRequest = close,
            containerColor = Z.Surface2,
            title = { MainActivityAppItemContent(creating, 10)() },
            text = { MainActivityAppItemContent(newName, 4)() },
            confirmButton = { ConfirmButton(vm, { close() }, creating, newName) },
            dismissButton = { TextButton(onClick = close, content = cancelLabel) },
        )
    }
}

/** Una playlist: sus canciones, renombrarla y borrarla (tras confirmarlo). */
@Composable
private fun PlaylistPage(vm: MainViewModel, padding: PaddingValues, playlist: Playlist, view: MutableState<String>, onMore: (Track) -> Unit) {
    // The rename text is seeded with the playlist name when the rename button is pressed, not
    // here, so each opening starts from the name currently in use.
    val renaming = remember { mutableStateOf(false) }
    val renameText = remember { mutableStateOf("") }
    var deleting by remember { mutableStateOf(false) }
    // Reuses the plain track list with a playlist back icon and two header actions, rename and
    // delete.
    TrackListPage(vm, padding, playlist.name, playlist.tracks, { view.value = "root" }, onMore, Pieces.emptyPlaylist, Pieces.playlistBackIcon) {
        IconButton(onClick = { renameText.value = playlist.name; renaming.value = true }, content = Pieces.renameIcon)
        IconButton(onClick = { deleting = true }, content = Pieces.deleteIcon)
    }
    if (renaming.value) {
        AlertDialog(
            onDismissRequest = { renaming.value = false },
            containerColor = Z.Surface2,
            title = Pieces.renameTitle,
            text = { MainActivityAppItemContent(renameText, 4)() },
            confirmButton = {
                TextButton(onClick = {
                    renamePlaylist(vm, playlist.name, renameText.value)?.let {
                        // The page must follow the new name, because LibraryScreen looks the
                        // playlist up by pl: plus its name. A refused name returns null, which
                        // leaves the dialog open with its text.
                        view.value = "pl:$it"
                        renaming.value = false
                    }
                }, content = Pieces.saveLabel)
            },
            dismissButton = { TextButton(onClick = { renaming.value = false }, content = cancelLabel) },
        )
    }
    // Deleting asks for confirmation first, and the dialog title quotes the playlist's name.
    if (deleting) {
        AlertDialog(
            onDismissRequest = { deleting = false },
            containerColor = Z.Surface2,
            title = { Text("¿Borrar «${playlist.name}»?") },
            text = Pieces.cannotUndoText,
            // SearchScreenAction 2 deletes it, saves, goes back to "root" and says "Playlist borrada".
            confirmButton = { TextButton(onClick = { deleting = false; SearchScreenAction(vm, playlist, view, 2)() }) { Pieces.deleteLabel() } },
            dismissButton = { TextButton(onClick = { deleting = false }, content = cancelLabel) },
        )
    }
}

/** Same rules as a new playlist, its own name aside; gives the new name, or null when it's refused. */
private fun renamePlaylist(vm: MainViewModel, old: String, name: String): String? {
    val lib = vm.library
    val clean = lib.playlistName(name, own = old)
    // A null from playlistName means the name was refused: only the toast is shown, nothing is
    // replaced or saved, and the caller keeps its dialog open.
    if (clean == null) {
        vm.toast("Ese nombre no es válido o ya existe.")
        return null
    }
    // Replaces only the matching playlist and keeps its tracks and position, so renaming Rock to
    // Roca turns [Rock, Jazz] into [Roca, Jazz].
    lib._playlists.value = lib._playlists.value.map { if (it.name == old) it.copy(name = clean) else it }
    // save runs after the new value is set, so what gets stored already carries the new name.
    lib.save()
    // Returns the cleaned name, which can differ from what was typed, and the caller reopens the
    // page under that name.
    return clean
}

/**
 * Drops every entry in the named playlist whose key equals the track's, so a song added twice
 * loses both entries. Other playlists and the order of the remaining songs are kept, and the
 * library is saved even when no playlist has that name.
 */
private fun removeFromPlaylist(vm: MainViewModel, name: String, track: Track) {
    val lib = vm.library
    lib._playlists.value = lib._playlists.value.map {
        if (it.name == name) it.copy(tracks = it.tracks.filter { t -> t.key != track.key }) else it
    }
    lib.save()
}

/**
 * Uses the singular only for exactly one: 0 gives 0 canciones, 1 gives 1 canción and 3 gives 3
 * canciones.
 */
private fun count(n: Int) = if (n == 1) "1 canción" else "$n canciones"

/** Fila de la raíz: icono (o portada), título y subtítulo. */
@Composable
private fun LibraryRow(icon: ImageVector, tint: Color, title: String, subtitle: String, art: String? = null, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row is the touch target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Artwork is drawn at the same 52 dp as the icon tile, so titles line up either way.
        if (art != null) {
            Artwork(art, 52.dp, icon = icon)
        } else {
            // The tile is the tint at 18% opacity behind the full-strength icon.
            Box(
                Modifier.size(52.dp).clip(RoundedCornerShape(10.dp)).background(tint.copy(alpha = 0.18f)),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, null, tint = tint) }
        }
        // Title and subtitle each stay on one line and end in an ellipsis when they are too long.
        Column(Modifier.padding(start = 14.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, color = Z.Muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Cabecera de una vista: atrás, título con subtítulo y acciones. */
@Composable
private fun PageHeader(title: String, subtitle: String, onBack: () -> Unit, back: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // statusBarsPadding keeps the header clear of the status bar, since it is the first item of a
    // full-screen list.
    Row(Modifier.statusBarsPadding().padding(start = 4.dp, end = 4.dp, top = 8.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack, content = back)
        // weight(1f) lets the titles take the free width and pushes the actions to the end; only
        // the title is ellipsized, and the subtitle is not.
        Column(Modifier.weight(1f).padding(start = 4.dp)) {
            Text(title, style = MaterialTheme.typography.headlineSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, color = Z.Muted, fontSize = 13.sp)
        }
        actions()
    }
}

/** Una lista de canciones de la biblioteca; tocar una reproduce la lista desde ella. */
@Composable
private fun TrackListPage(
    vm: MainViewModel,
    padding: PaddingValues,
    title: String,
    tracks: List<Track>,
    onBack: () -> Unit,
    onMore: (Track) -> Unit,
    empty: @Composable () -> Unit,
    back: @Composable () -> Unit = Pieces.backIcon,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Collected to mark the row that is playing and to pass the play state to each row.
    val player by vm.player.state.collectAsState()
    LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
        item { PageHeader(title, count(tracks.size), onBack, back, actions) }
        // The header stays even for an empty list, with the empty piece drawn under it.
        if (tracks.isEmpty()) item { empty() }
        // Keys are track keys, so one list must not hold the same key twice. i indexes the very
        // list given, so on the reversed recents page playback starts from the song tapped.
        itemsIndexed(tracks, key = { _, t -> t.key }) { i, t ->
            TrackRow(t, player.current?.key == t.key, { vm.play(i, tracks) }, ShelfSelection(0, onMore, t), player.isPlaying)
        }
        item(content = bottomSpacerItem)
    }
}

/**
 * La música del teléfono: pide acceso a los audios si falta, vuelve a escanear MediaStore al abrirse
 * y muestra cada archivo con su formato.
 */
@Composable
fun LocalPage(model: MainViewModel, padding: PaddingValues, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val tracks by model.local.collectAsState()
    val player by model.player.state.collectAsState()
    var menu by remember { mutableStateOf<Track?>(null) }
    // From Android 13 (TIRAMISU) on, audio access needs READ_MEDIA_AUDIO; earlier versions use
    // READ_EXTERNAL_STORAGE.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    val check = { context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED }
    // Checked once, when the page is first composed; after that it changes only through the two
    // launcher results.
    var granted by remember { mutableStateOf(check()) }
    // Result of the system permission dialog: a grant starts a scan in this composition's
    // coroutine scope.
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { ok ->
        granted = ok
        if (ok) scope.launch { model.loadLocalTracks() }
    }
    // Once the system stops asking, access can only be given in the app's settings screen.
    val settings = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The permission is checked again on return, because the settings screen reports nothing
        // about it.
        granted = check()
        if (granted) scope.launch { model.loadLocalTracks() }
    }
    // Runs once when the page enters composition: it scans if access is already granted and asks
    // for it otherwise.
    LaunchedEffect(Unit) {
        if (granted) model.loadLocalTracks() else ask.launch(permission)
    }
    // A local copy lets the null and empty checks below smart-cast; null means no scan result has
    // arrived yet.
    val list = tracks
    LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
        item {
            // No access wins over every other subtitle; after that, null shows Buscando… and a
            // list shows its count.
            val subtitle = if (!granted) "Sin acceso" else if (list == null) "Buscando…" else count(list.size)
            PageHeader("Música del teléfono", subtitle, onBack, Pieces.backIcon) {
                if (granted) IconButton(onClick = { model.launch(settings) }) { Icon(Icons.Rounded.Refresh, "Volver a buscar", tint = Z.Muted) }
            }
        }
        when {
            // The same order holds here: without access nothing else is shown, then the progress
            // item while list is null, then the empty state.
            !granted -> item {
                EmptyState(
                    Icons.Rounded.LockOpen,
                    "Sin acceso a tu música",
                    "Permite que GARNOVO lea los archivos de audio para escucharlos aquí.",
                    action = { GoldButton("Permitir acceso", icon = Icons.Rounded.LockOpen) { model.launch(settings) } },
                )
            }
            list == null -> item(content = progressItem)
            list.isEmpty() -> item {
                EmptyState(Icons.Rounded.MusicOff, "No hay música en el teléfono", "Copia archivos de audio (FLAC, WAV, MP3…) al dispositivo.")
            }
            // TrackRow shows each file's format (its quality tag) under the title.
            else -> itemsIndexed(list, key = { _, t -> t.key }) { i, t ->
                TrackRow(t, player.current?.key == t.key, { model.play(i, list) }, { menu = t }, player.isPlaying)
            }
        }
        item(content = bottomSpacerItem)
    }
    // Here the menu gets no remove action, unlike the one on a playlist page.
    menu?.let { TrackMenu(it, model) { menu = null } }
}

/** Elegir una playlist (o crear una nueva) para [onPick]. */
@Composable
fun PlaylistPicker(model: MainViewModel, onPick: (String) -> Unit, onDismiss: () -> Unit) {
    val playlists by model.library.playlists.collectAsState()
    // With no playlist to pick, the dialog opens on the new name.
    val creating = remember { mutableStateOf(playlists.isEmpty()) }
    // The name typed for a new playlist; it lives only as long as the dialog stays composed.
    val name = remember { mutableStateOf("") }
    // Rebuilt whenever the playlists list changes, so a playlist created meanwhile appears among
    // the choices.
    val names = remember(playlists) { mutableStateOf(playlists.map { it.name }) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = Z.Surface2,
        title = { MainActivityAppItemContent(creating, 10)() },
        text = {
            Column {
                // The section piece shows only while the dialog is in list mode, not while a name
                // is being typed.
                if (!creating.value) MainActivityAppSectionLambda(creating, 5)()
                NameInputOrList(names, onPick, creating, name)
            }
        },
        // The new playlist gets the song right away.
        confirmButton = { ConfirmButton(model, onPick, creating, name) },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelLabel) },
    )
}

/** What the library's shared pieces (HomeScreenLambda1.INSTANCE13 to 19) draw. */
@Composable
internal fun LibrarySingleton(id: Int) {
    // Ids 13 to 18 each draw their own piece; 19 and any other id fall to the else branch and draw
    // Guardar.
    when (id) {
        13 -> Text(
            "Biblioteca",
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.statusBarsPadding().padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 8.dp),
        )
        14 -> EmptyState(Icons.AutoMirrored.Rounded.QueueMusic, "Esta playlist está vacía", "Añádele canciones con «Añadir a una playlist» en su menú.")
        15 -> EmptyState(Icons.Rounded.FavoriteBorder, "Aún no tienes favoritas", "Toca el corazón de una canción para guardarla aquí.")
        16 -> EmptyState(Icons.Rounded.History, "Aún no has escuchado nada", "Las canciones que pongas aparecerán aquí.")
        17 -> Text("Borrar", color = Color(0xFFFF6B6B))
        18 -> Text("Renombrar playlist")
        else -> Text("Guardar", color = Z.Gold)
    }
}
