/*
 * A guild player's state snapshot, stamped with receivedAt so positionNow can estimate current
 * playback.
 */
package com.garnovo.music.garnovo

data class RemoteState(
    val guildId: String,
    val guildName: String,
    val guildIcon: String?,
    val channelName: String,
    val current: RemoteItem?,
    val position: Long,
    val paused: Boolean,
    val volume: Int,
    val loop: String,
    val autoplay: Boolean,
    val queue: ArrayList<RemoteItem>,
    val total: Int,
    val canControl: Boolean,
    val receivedAt: Long
) {
    fun positionNow(): Long {
        val current = current ?: return 0L
        if (paused || current.isStream) return position

        // Adds the time elapsed since receipt; position 10000 received 2500 ms ago gives 12500.
        val estimatedPosition = position + (System.currentTimeMillis() - receivedAt)
        // A positive length caps the estimate; otherwise it is returned uncapped.
        return if (current.length > 0L) {
            estimatedPosition.coerceAtMost(current.length)
        } else {
            estimatedPosition
        }
    }
}
