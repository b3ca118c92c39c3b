package com.garnovo.music

import com.garnovo.music.sources.YouTubeSource

internal suspend fun MainViewModel.handleSharedUrl(url: String) {
    // A link that throws while parsing is treated like an unparsable one: null, then a toast.
    val track = runCatching { YouTubeSource.fromLink(url) }.getOrNull()
    if (track == null) {
        toast("No pude abrir ese enlace.")
        return
    }
    // Shared links go to the bot when it is the target and a server is selected
    if (target.value == Target.GARNOVO && garnovoGuildId() != null) {
        sendToGarnovo(track, false)
    } else {
        val list = listOf(track)
        player.with { it.setQueue(list) }
    }
}
