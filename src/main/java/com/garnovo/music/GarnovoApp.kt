/*
 * Sets up app-wide state at process start: onCreate builds Prefs, Library and a GarnovoClient from
 * those prefs, then initialises NewPipeExtractor with the device locale, while Coil's singleton
 * image loader and NewPipe both fetch through Http.client.
 */
package com.garnovo.music

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import com.garnovo.music.data.Library
import com.garnovo.music.net.Http
import com.garnovo.music.net.NpDownloader
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization

class GarnovoApp : Application(), SingletonImageLoader.Factory {

    /** Transición de aparición para todas las carátulas. */
    override fun newImageLoader(context: Context): ImageLoader =
        ImageLoader.Builder(context)
            .components { add(OkHttpNetworkFetcherFactory(callFactory = { Http.client })) }
            .crossfade(200)
            .build()
    /**
     * Assigned once in onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: Prefs; private set
    lateinit var library: Library; private set
    lateinit var garnovo: GarnovoClient; private set

    /**
     * With no replay, messages sent while nothing collects are lost, and the eight extra buffer
     * slots absorb bursts for slow collectors.
     */
    val playerMessages = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 8)

    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(this)
        library = Library(this)
        garnovo = GarnovoClient(prefs)
        // NewPipeExtractor con el idioma y el país del dispositivo.
        val loc = Locale.getDefault()
        // A blank country, as in a language-only locale, falls back to US.
        NewPipe.init(
            NpDownloader(Http.client), Localization.fromLocale(loc),
            ContentCountry(loc.country.ifBlank { "US" }),
        )
    }
}
