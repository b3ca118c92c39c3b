package com.garnovo.music

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import coil3.SingletonImageLoader
import coil3.request.allowHardware
import coil3.request.crossfade
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn -q test -Dtest=Start` starts the stand-ins, launches GarnovoApp and MainActivity
 * under Robolectric (its host here), waits for Inicio to load, saves target/screenshots/start.png
 * and prints the texts of the screen, scrolling down through all its sections.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rES-w411dp-h891dp")
class Start {
    @get:Rule
    val compose = Stage.composeRule()

    @Test
    fun start() {
        // Robolectric draws no hardware bitmaps, its clock stands still, and its native graphics
        // want the main thread: the host asks Coil for software bitmaps decoded there, without
        // the cross-fade.
        SingletonImageLoader.setUnsafe { ctx ->
            (ctx.applicationContext as GarnovoApp).newImageLoader(ctx).newBuilder()
                .allowHardware(false).crossfade(false).decoderCoroutineContext(Dispatchers.Main).build()
        }
        val scenario = Stage.launch()
        compose.waitForText("Éxitos del momento", 60_000)
        // Artwork loads on its own after the texts; give it a moment.
        val until = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < until) compose.waitForIdle()
        scenario.onActivity { activity ->
            println("Screenshot: " + Stage.screenshot(activity, "start.png").absolutePath)
        }
        val seen = LinkedHashSet<String>()
        val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
        for (i in 0 until 30) {
            if (runCatching { list.performScrollToIndex(i) }.isFailure) break
            compose.waitForIdle()
            seen += compose.texts()
        }
        println("Texts on the screen:")
        seen.forEach { println("  $it") }
    }
}
