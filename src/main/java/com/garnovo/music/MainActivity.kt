package com.garnovo.music

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import com.garnovo.music.sources.YouTubeSource
import com.garnovo.music.ui.Z
import com.garnovo.music.ui.GarnovoTheme
import java.util.regex.Pattern

class MainActivity : ComponentActivity() {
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
                val error = data.getQueryParameter("error")
                // An error parameter wins over any code. A callback with neither does nothing.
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
                val text = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
                // Takes the first http or https URL up to whitespace. Shared text without one is
                // ignored.
                val url = Pattern.compile("https?://\\S+").matcher(text)
                    .takeIf { it.find() }?.group() ?: return
                // Links that yield no YouTube id get a toast instead of reaching the view model.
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
        // Only on a fresh start, because after recreation the same launch intent would be handled
        // a second time.
        if (savedInstanceState == null) handleIntent(intent)

        setContent { GarnovoTheme { App(vm) } }
    }

    // Intents recibidos con la actividad ya creada.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles the delivered intent directly, since the activity's stored intent is not
        // replaced here.
        handleIntent(intent)
    }
}
