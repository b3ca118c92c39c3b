/*
 * Runs playback as a media session service: onCreate builds an ExoPlayer whose HTTP goes through
 * OkHttp and whose zaideyt URIs are rewritten to a resolved YouTube audio URL when a stream opens.
 * It then attaches the event and spatial-preference listeners and wraps the player in a
 * MediaSession that is handed to every controller. onDestroy undoes this, releasing the
 * virtualizer, then the player, then the session. The audioInfo extension summarizes the selected
 * audio track's Format.
 */
package com.garnovo.music.playback

import android.media.audiofx.Virtualizer
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Tracks
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.garnovo.music.GarnovoApp
import com.garnovo.music.net.Http
import com.garnovo.music.sources.YouTubeSource
import java.io.IOException

/**
 * Servicio de reproducción: un ExoPlayer con su sesión multimedia. Todo el HTTP pasa por
 * [Http.client]; las canciones de YouTube llegan como zaideyt://yt/<id> y se resuelven al abrirlas.
 */
class PlaybackService : MediaSessionService() {
    /** Errores seguidos sin que nada llegue a sonar (PlaybackEventListener). */
    var consecutiveErrors = 0

    /** Efecto espacial activo, si el dispositivo lo admite (SpatialPreferenceListener). */
    var virtualizer: Virtualizer? = null

    /**
     * Null before onCreate and after onDestroy; onGetSession then returns null.
     */
    private var session: MediaSession? = null
    /**
     * Held so onDestroy can unregister the same instance; SharedPreferences keeps change listeners
     * only weakly, so this field also keeps it alive.
     */
    private var spatial: SpatialPreferenceListener? = null

    override fun onCreate() {
        super.onCreate()
        val app = application as GarnovoApp
        val http = DefaultDataSource.Factory(this, OkHttpDataSource.Factory(Http.client))
        val sources = ResolvingDataSource.Factory(http) { spec ->
            if (spec.uri.scheme != "zaideyt") spec
            // A failed resolution becomes a player error, which the listener reports and skips.
            else spec.withUri(Uri.parse(YouTubeSource.resolve(spec.uri.lastPathSegment.orEmpty()).url ?: throw IOException("sin audio")))
        }
        // Audio becoming noisy (for example headphones unplugged) pauses playback.
        val player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(sources))
            .setHandleAudioBecomingNoisy(true)
            .build()
        player.addListener(PlaybackEventListener(player, app, this))
        spatial = SpatialPreferenceListener(player, app, this).also {
            app.prefs.registerOnSharedPreferenceChangeListener(it)
            // One manual call applies the stored "spatial" setting at startup instead of waiting
            // for the first change.
            it.onSharedPreferenceChanged(app.prefs, "spatial")
        }
        session = MediaSession.Builder(this, player).build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = session

    override fun onDestroy() {
        spatial?.let { (application as GarnovoApp).prefs.unregisterOnSharedPreferenceChangeListener(it) }
        // A throwing release is swallowed so the player and session are still released.
        runCatching { virtualizer?.release() }
        session?.run {
            player.release()
            release()
        }
        // Cleared so later controller binds get no stale session.
        session = null
        super.onDestroy()
    }
}

/** Formato de la pista de audio que suena, o null si aún no hay ninguna seleccionada. */
val Tracks.audioInfo: AudioInfo?
    get() {
        // Only the first selected audio group and its first selected track count.
        val group = groups.firstOrNull { it.type == C.TRACK_TYPE_AUDIO && it.isSelected } ?: return null
        val f = (0 until group.length).firstOrNull { group.isTrackSelected(it) }?.let { group.getTrackFormat(it) } ?: return null
        // Format.NO_VALUE is reported as 0, so an unknown sample rate or channel count shows 0.
        fun known(v: Int) = if (v == Format.NO_VALUE) 0 else v
        // Unlisted types show their subtype uppercased, e.g. "audio/ac3" gives "AC3"; a null type
        // gives "Audio".
        val codec = when (f.sampleMimeType) {
            MimeTypes.AUDIO_RAW -> "PCM"
            MimeTypes.AUDIO_FLAC -> "FLAC"
            MimeTypes.AUDIO_AAC -> "AAC"
            MimeTypes.AUDIO_OPUS -> "OPUS"
            MimeTypes.AUDIO_MPEG -> "MP3"
            MimeTypes.AUDIO_VORBIS -> "VORBIS"
            MimeTypes.AUDIO_ALAC -> "ALAC"
            else -> f.sampleMimeType?.substringAfter('/')?.uppercase() ?: "Audio"
        }
        // Compressed formats have no PCM encoding, so their bit depth is null.
        val bits = when (f.pcmEncoding) {
            C.ENCODING_PCM_16BIT -> 16
            C.ENCODING_PCM_24BIT, C.ENCODING_PCM_24BIT_BIG_ENDIAN -> 24
            C.ENCODING_PCM_32BIT, C.ENCODING_PCM_32BIT_BIG_ENDIAN, C.ENCODING_PCM_FLOAT -> 32
            C.ENCODING_PCM_8BIT -> 8
            else -> null
        }
        // Peak bitrate wins when positive; e.g. bitrate NO_VALUE and averageBitrate 320000 gives
        // 320000.
        return AudioInfo(codec, known(f.sampleRate), bits, known(f.bitrate).takeIf { it > 0 } ?: known(f.averageBitrate), known(f.channelCount))
    }
