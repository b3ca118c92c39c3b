/*
 * Player listener overriding no callback, so every event uses defaults.
 */
package com.garnovo.music.playback

import androidx.media3.common.Player

class PlaybackServiceEmptyListener : Player.Listener
