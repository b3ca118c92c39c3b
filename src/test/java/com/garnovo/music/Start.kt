package com.garnovo.music

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.garnovo.music.Stage.texts
import com.garnovo.music.Stage.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: `mvn -q test -Dtest=Start` starts the stand-ins, launches GarnovoApp and MainActivity
 * under Robolectric (its host here), waits for Inicio to load, saves target/screenshots/start.png
 * and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rES-w411dp-h891dp")
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = Stage.launch()
        compose.waitForText("éxitos del momento", 60_000)
        compose.waitForIdle()
        scenario.onActivity { activity ->
            println("Screenshot: " + Stage.screenshot(activity, "start.png").absolutePath)
        }
        println("Texts on the screen:")
        compose.texts().forEach { println("  $it") }
    }
}
