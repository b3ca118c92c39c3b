package com.garnovo.music

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garnovo.music.playback.PlaybackService
import com.garnovo.music.sources.ArchiveSource
import com.garnovo.stub.MediaStoreStub
import com.garnovo.stub.StubServer
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the host gives the app under Robolectric: the stand-in server, the MediaStore stand-in and
 * the playback service's binder (Robolectric binds services only when told which binder to hand).
 */
object Stage {
    val server: StubServer get() = StubServer.shared
    // The last test's session: its id stays taken (MediaSession's static map) until it is released.
    private var session: MediaSession? = null

    fun prepare(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server.reset()
        MediaStoreStub.install()
        session?.run { runCatching { player.stop() }; release() }
        // What a new process starts without: the view-model factory keeps the first test's
        // application (and so its library and player) unless reset; the Jamendo key of the last run.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
        ArchiveSource.clientId = null
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        session = PlaybackService::class.java.getDeclaredField("session").run { isAccessible = true; get(service) as MediaSession }
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app.packageName, PlaybackService::class.java.name)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, PlaybackService::class.java), service.onBind(intent),
        )
        return app
    }

    /** Starts the stand-ins and MainActivity as the launcher would. */
    fun launch(): ActivityScenario<MainActivity> {
        prepare()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    fun ComposeTestRule.waitForText(text: String, ms: Long = 20_000) =
        waitUntil(ms) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Every text on the screen, top to bottom. */
    fun ComposeTestRule.texts(): List<String> =
        onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            buildList { fun walk(n: androidx.compose.ui.semantics.SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { add(it.text) }
                n.children.forEach(::walk)
            }; walk(root) }
        }

    /** A PNG of the activity's window under target/ (needs @GraphicsMode(NATIVE)). */
    fun screenshot(activity: MainActivity, name: String): File {
        val view = activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        var result = -1
        PixelCopy.request(activity.window, bmp, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        check(result == PixelCopy.SUCCESS) { "PixelCopy failed: $result" }
        val out = File(System.getProperty("screenshot.dir", "target"), name)
        out.parentFile!!.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
