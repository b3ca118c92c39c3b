/*
 * Routes incoming intents into the view model and hosts the Compose UI built from its flows.
 * handleIntent runs from onCreate only on a fresh start and from onNewIntent afterwards: an
 * auth-return view intent becomes a message or a code for handleAuth, and shared text is reduced
 * to one link checked with YouTubeSource. App starts the view model once, ties status polling to
 * the lifecycle and stacks back handlers so each back press undoes one layer. TabContent draws the
 * bottom-bar items from the current tab.
 */
package com.garnovo.music

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.sources.YouTubeSource
import com.garnovo.music.ui.Z
import com.garnovo.music.ui.GarnovoTheme
import java.util.regex.Pattern

class MainActivity : ComponentActivity() {
    /**
     * viewModels() scopes this to the activity, so the same instance outlives configuration
     * changes and is the one handed to App.
     */
    private val vm: MainViewModel by viewModels()

    /**
     * Procesa un intent entrante: el retorno del inicio de sesión
     * (`garnovo://auth`) o un enlace de YouTube compartido con la app.
     */
    fun handleIntent(intent: Intent?) {
        val data = intent?.data
        when {
            intent?.action == Intent.ACTION_VIEW &&
                data?.scheme == "garnovo" && data.host == "auth" -> {
                // An error parameter takes precedence over code: "cancelado" gets its own message,
                // any other value a generic one, and a URI with neither does nothing.
                val error = data.getQueryParameter("error")
                if (error != null) {
                    vm.toast(
                        if (error == "cancelado") "Cancelaste el inicio de sesión."
                        else "No se pudo iniciar sesión. Inténtalo de nuevo.",
                    )
                } else data.getQueryParameter("code")?.let { code ->
                    vm.handleAuth(code)
                }
            }
            intent?.action == Intent.ACTION_SEND -> {
                // A send with no text ends here without any message.
                val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
                // Keeps the first http or https run up to the next whitespace, so words around a
                // link are dropped; text with no such run returns silently.
                val url = Pattern.compile("https?://\\S+").matcher(text)
                    .takeIf { it.find() }?.group() ?: return
                // Links that idFromUrl cannot read get a message and never reach handleShared.
                if (YouTubeSource.idFromUrl(url) == null) {
                    vm.toast("Ese enlace no se puede abrir en GARNOVO.")
                } else vm.handleShared(url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Diseño de borde a borde.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Z.Bg.toArgb()),
        )
        super.onCreate(savedInstanceState)
        // savedInstanceState is null only on a fresh start, so after recreation the launch intent
        // is not handled a second time and a login code or shared link is not processed twice.
        if (savedInstanceState == null) handleIntent(intent)

        setContent { GarnovoTheme { App(vm) } }
    }

    // Intents recibidos con la actividad ya creada.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }
}

/**
 * The app around the tabs: bottom bar, page stack with back, snackbar of the view model's messages,
 * mini and full player, the update dialog, and what starts with the screen.
 */
@Composable
fun App(vm: MainViewModel) {
    // rememberSaveable keeps whether the full player is open across recreation, unlike the
    // snackbar state below.
    val fullPlayer = rememberSaveable { mutableStateOf(false) }
    val tab = vm.tab.collectAsState()
    val garnovo = vm.garnovo.collectAsState()
    val pages = vm.pages.collectAsState()
    val update by vm.update.collectAsState()
    val snack = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The result callback is empty, so granting or refusing the permission changes nothing here.
    val notifPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    // Keyed on Unit, this runs once per entry into composition and hands the view model this
    // composition's scope and snackbar host.
    LaunchedEffect(Unit) { vm.start(scope, snack) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, block = NotificationPermissionLambda(vm, notifPerm as ManagedActivityResultLauncher<String?, Boolean?>))
    // GARNOVO's status is polled while the app is shown.
    val owner = LocalLifecycleOwner.current
    // Keyed on owner: the observer is registered here, and the returned result is what runs when
    // the effect leaves composition or the owner changes.
    DisposableEffect(owner) {
        val obs = GarnovoPollingObserver(vm)
        owner.lifecycle.addObserver(obs)
        GarnovoPollingDisposer(0, owner, obs, vm)
    }

    // Back closes the full player first, then the top page, then goes home.
    BackHandler(fullPlayer.value) { fullPlayer.value = false }
    // The three conditions exclude each other; with the full player open over two pages, the first
    // back press only closes the player, the next two pop pages, and only then can the tab return
    // to HOME.
    BackHandler(!fullPlayer.value && pages.value.isNotEmpty()) { vm.back() }
    BackHandler(!fullPlayer.value && pages.value.isEmpty() && tab.value != Tab.HOME) { vm.selectTab(Tab.HOME) }

    @Suppress("UNCHECKED_CAST")
    AppScaffold(vm, fullPlayer, tab as MutableState<Tab>, garnovo as MutableState<GarnovoStatus>, snack, pages as MutableState<List<CollectionPage>>)()

    // The dialog shows while update holds a value; tapping outside clears it.
    update?.let { info ->
        AlertDialog(
            onDismissRequest = { vm.update.value = null },
            confirmButton = { UpdateDownloadButton(context, info, vm)() },
            dismissButton = { DismissOrClearButton(vm, 0)() },
            title = { UpdateDialogText(info, 0)() },
            text = { UpdateDialogText(info, 1)() },
            containerColor = Z.Surface,
        )
    }
}

/** The four tabs of the bottom bar. */
@Composable
fun RowScope.TabContent(vm: MainViewModel, tabState: MutableState<Tab>, garnovoDelegate: MutableState<GarnovoStatus>) {
    // One color set is shared by all four items.
    val colors = NavigationBarItemDefaults.colors(
        selectedIconColor = Z.Gold,
        selectedTextColor = Z.Gold,
        indicatorColor = Z.Purple.copy(alpha = 0.25f),
        unselectedIconColor = Z.Muted,
        unselectedTextColor = Z.Muted,
    )
    // The argument is cast to Tab, so any other value throws ClassCastException.
    val select: (Any?) -> Unit = { vm.selectTab(it as Tab) }
    NavigationBarItem(tabState.value == Tab.HOME, MainTabLambda(0, select), MainActivityComposables.homeIcon, label = MainActivityComposables.homeLabel, colors = colors)
    NavigationBarItem(tabState.value == Tab.SEARCH, MainTabLambda(1, select), MainActivityComposables.searchIcon, label = MainActivityComposables.searchLabel, colors = colors)
    NavigationBarItem(tabState.value == Tab.LIBRARY, MainTabLambda(2, select), MainActivityComposables.libraryIcon, label = MainActivityComposables.libraryLabel, colors = colors)
    // Unlike the other three, this item's icon is built from the GARNOVO status state.
    NavigationBarItem(
        tabState.value == Tab.GARNOVO, MainTabLambda(3, select), { MainActivityAppItemContent(garnovoDelegate, 0)() },
        label = MainActivityComposables.appTitle, colors = colors,
    )
}
