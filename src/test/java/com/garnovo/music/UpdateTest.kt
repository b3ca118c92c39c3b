/*
 * Tests of the update check against the stub server's updateFeed, which is fetched from
 * updates.example on each start of the app. A feed with a later versionCode opens the "Nueva
 * versión" dialog. Refusing it stores the version as skipVer, so the same code is not offered
 * again while a higher one is. Malformed feeds, missing or non-numeric codes, an offline server
 * and an older code all give no update.
 */
package com.garnovo.music

import android.content.Intent
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import com.garnovo.music.Stage.waitForText
import com.garnovo.music.net.Http
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es-rES")
class UpdateTest {
    @get:Rule
    val compose = Stage.composeRule()

    /**
     * A String code is written quoted and any other value as is, so null becomes a JSON null. The
     * url key appears only when one is given.
     */
    private fun feed(code: Any?, name: String, notes: String, url: String? = null) =
        """{"versionCode": ${if (code is String) "\"$code\"" else code}, "versionName": "$name", "notes": "$notes"${url?.let { ", \"url\": \"$it\"" } ?: ""}}"""

    /**
     * Each start makes one feed request, so comparing this count before and after a start shows
     * that its check ran.
     */
    private fun feedRequests() = Stage.server.requests.count { it.startsWith("updates.example") }

    /** A start of the app: a new activity and view model over the same preferences, once its check is done. */
    private fun start(): ActivityScenario<MainActivity> {
        val checks = feedRequests()
        return ActivityScenario.launch(MainActivity::class.java).also {
            // Http.client is an OkHttp client, so the wait ends only after a new feed request is
            // recorded and no call is still running.
            until { feedRequests() > checks && Http.client.dispatcher.runningCallsCount() == 0 }
            Thread.sleep(50)
            compose.waitForIdle()
        }
    }

    private fun dialogShown() = compose.onAllNodesWithText("Nueva versión", substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun newVersionDialogSkipsARefusedVersionAndOpensTheDownload() {
        Stage.prepare()
        Stage.server.updateFeed = feed(9, "1.1", "Letras sincronizadas.", "https://updates.example/descargas/garnovo-1.1.apk")
        var sc = start()
        compose.waitForText("Nueva versión 1.1")
        compose.waitForText("Letras sincronizadas.")
        compose.onNodeWithText("Ahora no").performClick()
        assertTrue(!dialogShown())
        sc.close()
        sc = start()
        assertTrue(!dialogShown())
        sc.close()
        Stage.server.updateFeed = feed(10, "1.2", " ")
        sc = start()
        // Blank notes (" ") fall back to the generic text.
        compose.waitForText("Hay una versión nueva de GARNOVO con mejoras.")
        Espresso.pressBack()
        // Back closes the dialog without storing a skip, so the next start offers version 10
        // again.
        assertTrue(!dialogShown())
        sc.close()
        sc = start()
        compose.onNodeWithText("Descargar").performClick()
        assertTrue(!dialogShown())
        sc.onActivity { a ->
            val browser = shadowOf(a).nextStartedActivity
            // The version 10 feed has no url, so Descargar opens a fixed download page in the
            // browser.
            assertEquals(Intent.ACTION_VIEW to "https://updates.example/app", browser.action to browser.dataString)
        }
    }

    @Test
    fun onlyALaterVersionThanTheInstalledOneIsOffered() {
        val app = Stage.prepare()
        Stage.server.updateFeed = null
        val vm = MainViewModel(app)
        fun check(feed: String?): UpdateInfo? {
            Stage.server.updateFeed = feed
            vm.update.value = null
            runBlocking { vm.checkUpdate() }
            return vm.update.value
        }
        // Each feed gives null: code 8 (while 9 is offered below), a null code, a missing code, a
        // string code, truncated JSON and no feed at all.
        for (feed in listOf(feed(8, "1.0", ""), feed(null, "x", ""), """{"versionName": "x"}""", feed("nueve", "x", ""), "{\"versionCode\": 9", null)) {
            assertNull(feed, check(feed))
        }
        Stage.server.offline = true
        assertNull(check(feed(9, "1.1", "")))
        Stage.server.offline = false
        assertEquals(UpdateInfo("1.1", "Notas", 9, "https://updates.example/x.apk"), check(feed(9, "1.1", "Notas", "https://updates.example/x.apk")))
        vm.dismissUpdate()
        // dismissUpdate stores the offered code as skipVer.
        assertEquals(9, vm.prefs.getInt("skipVer", 0))
        // Code 9 stays skipped even when the notes or url differ, and code 10 (below) is offered.
        assertNull(check(feed(9, "1.1", "Notas")))
        assertEquals(10, check(feed(10, "1.2", ""))?.code)
    }
}
