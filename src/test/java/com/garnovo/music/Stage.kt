package com.garnovo.music

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garnovo.music.model.Source
import com.garnovo.music.model.Track
import com.garnovo.music.playback.PlaybackService
import com.garnovo.music.sources.ArchiveSource
import com.garnovo.stub.MediaStoreStub
import com.garnovo.stub.StubServer
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * What the host gives the app under Robolectric: the stand-in server, the MediaStore stand-in and
 * the playback service's binder (Robolectric binds services only when told which binder to hand).
 */
object Stage {
    val server: StubServer get() = StubServer.shared
    private var lastApp: Application? = null

    /**
     * This test's service. Its session must go before the next test's (session ids are unique per
     * process): [finish] or the next [prepare] stops its player and releases its session. The player
     * itself is never released: under Robolectric's still clock its release waits forever.
     */
    private var last: ServiceController<PlaybackService>? = null

    /** This test's playback service and its session. */
    val service: PlaybackService get() = last!!.get()
    fun session(): MediaSession? =
        last?.get()?.onGetSession(MediaSession.ControllerInfo.createTestOnlyControllerInfo("test", 0, 0, 0, 0, false, Bundle()))

    fun finish() {
        session()?.run { player.stop(); release() }
        last = null
    }

    fun prepare(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        server.reset()
        MediaStoreStub.install()
        // What a new process starts without: the view-model factory keeps the first test's
        // application (and so its library and player) unless reset; the Jamendo key of the last run;
        // and, in a new test, the preferences (cached per process) of the last test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
        ArchiveSource.clientId = null
        if (app !== lastApp) app.getSharedPreferences("garnovo", 0).edit().clear().commit()
        lastApp = app
        finish()
        val service = Robolectric.buildService(PlaybackService::class.java).create().also { last = it }.get()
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

    /**
     * The compose rule of every test. Robolectric empties the main looper between tests, which can drop
     * the message that would apply late state writes (of the last test's background work); left
     * unapplied, the next test's rule waits for them forever before the test starts. They are applied
     * first, and any that come later are applied from the main looper, as the platform does.
     */
    fun composeRule(): ComposeTestRule = createEmptyComposeRule().let { rule ->
        object : ComposeTestRule by rule {
            override fun apply(base: Statement, description: Description) = rule.apply(base, description).let { inner ->
                object : Statement() {
                    override fun evaluate() {
                        applier
                        applyPosted.set(false)
                        Snapshot.sendApplyNotifications()
                        inner.evaluate()
                    }
                }
            }
        }
    }
    private val applyPosted = AtomicBoolean(false)
    private val applier by lazy {
        Snapshot.registerGlobalWriteObserver {
            if (applyPosted.compareAndSet(false, true)) {
                Handler(Looper.getMainLooper()).post { applyPosted.set(false); Snapshot.sendApplyNotifications() }
            }
        }
    }

    /**
     * Waits up to [ms] for [cond] while media3 moves on: its controller and session talk through the
     * main looper, and the player's own thread waits on Robolectric's clock, which each look moves on
     * by [step] ms.
     */
    fun ComposeTestRule.whilePlayerRuns(ms: Long, step: Long, cond: () -> Boolean) =
        waitUntil(ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step)); cond() }

    /** A live radio of the catalog. */
    val radio = Track(Source.RADIO, "st-onda-luz-fm", "Onda Luz FM", "", null, 0, "https://stream.ondaluz.example/live.mp3", isLive = true)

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
