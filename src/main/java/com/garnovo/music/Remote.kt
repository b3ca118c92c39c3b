/*
 * Sends a control action for the guild in the given remote state, then updates the shared status
 * from the reply.
 */
package com.garnovo.music

import androidx.lifecycle.viewModelScope
import com.garnovo.music.garnovo.RemoteState
import com.garnovo.music.garnovo.GarnovoStatus
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Envía una acción a GARNOVO y actualiza el estado con la respuesta. */
fun MainViewModel.remote(st: RemoteState, action: String, extra: ((JSONObject) -> Unit)? = null) {
    viewModelScope.launch {
        try {
            val state = api.control(st.guildId, action, extra)
            // After a stop, or when the reply is null, the status is fetched again instead of
            // using the returned state.
            if (action != "stop" && state != null) {
                garnovo.value = GarnovoStatus.Connected(state)
            } else refreshGarnovo()
        } catch (e: Exception) { toast(garnovoMessage(e)) }
    }
}
