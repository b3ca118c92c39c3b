/*
 * Applies the "spatial" preference whenever that key changes: it rebuilds the player's audio
 * attributes with spatialization allowed or forbidden, then releases the service's Virtualizer
 * and, if the option is on and the player has an audio session, attaches a new one at full
 * strength unless the system spatializer is already active. The effect is kept in
 * PlaybackService.virtualizer, so this listener replaces and releases it.
 */
package com.garnovo.music.playback

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.Spatializer
import android.media.audiofx.Virtualizer
import android.os.Build
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.garnovo.music.GarnovoApp

class SpatialPreferenceListener(
    private val player: ExoPlayer,
    private val app: GarnovoApp,
    private val service: PlaybackService,
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key != "spatial") return
        val enabled = app.prefs.getBoolean("spatial", true)

        // 1) Audio Attributes: el sistema sólo espacializa si la opción está activada
        val mode = if (enabled) C.SPATIALIZATION_BEHAVIOR_AUTO else C.SPATIALIZATION_BEHAVIOR_NEVER
        val attrs = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .setSpatializationBehavior(mode)
            .build()
        // The second argument lets the player manage audio focus for these attributes.
        player.setAudioAttributes(attrs, true)

        // 2) Virtualizer sobre la sesión de audio del reproductor (puede faltar en dispositivos sin soporte)
        val sessionId = player.audioSessionId
        val serviceApp = service.application as GarnovoApp
        // The old effect is released even when the option is off, so turning it off leaves no
        // Virtualizer; release failures are ignored.
        runCatching { service.virtualizer?.release() }
        service.virtualizer = null
        if (serviceApp.prefs.getBoolean("spatial", true) && sessionId != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                val spatializer =
                    (service.getSystemService(Context.AUDIO_SERVICE) as AudioManager).spatializer
                // Si el espacializador del sistema ya actúa, no hace falta el Virtualizer
                if (spatializer.immersiveAudioLevel != Spatializer.SPATIALIZER_IMMERSIVE_LEVEL_NONE &&
                    spatializer.isAvailable && spatializer.isEnabled
                ) return
            }
            // Creating the effect can fail on devices without support; that failure is swallowed
            // and virtualizer stays null.
            service.virtualizer = runCatching {
                Virtualizer(0, sessionId).apply {
                    if (strengthSupported) setStrength(1000.toShort())
                    setEnabled(true)
                }
            }.getOrNull()
        }
    }
}
