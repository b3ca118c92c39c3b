/*
 * A closed set of statuses: loading, logged out, voice presence with guild details, or connected
 * with a full RemoteState snapshot.
 */
package com.garnovo.music.garnovo

sealed interface GarnovoStatus {
    data object Loading : GarnovoStatus
    data object LoggedOut : GarnovoStatus

    data class InVoice(
        val guildId: String,
        val guildName: String,
        val guildIcon: String?,
        val channelName: String,
        val busy: Boolean
    ) : GarnovoStatus

    data object NotInVoice : GarnovoStatus

    data class Connected(
        val state: RemoteState
    ) : GarnovoStatus
}
