/*
 * Draws the home header: a full-width glowing band under the status bar with a greeting line, a
 * bold headline and, at the end, an icon button. The greeting gets the stored user name appended
 * when one is saved. Pressing the button sets the shared sound state to true, and the button's
 * icon comes from MainActivityAppItemContent driven by hq.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnovo.music.MainActivityAppItemContent
import com.garnovo.music.MainViewModel

class HomeGreetingItem(
    val greeting: String,
    val model: MainViewModel,
    val sound: MutableState<Boolean>,
    val hq: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        run {
            // background comes before statusBarsPadding, so the glow fills the area behind the
            // status bar while the content starts below it; the padding is 20 start, 18 top, 8 end
            // and 6 bottom.
            val modifier = Modifier.fillMaxWidth().background(Z.heroGlow).statusBarsPadding().padding(
                20.dp,
                18.dp,
                8.dp,
                6.dp
            )

            // Outer box
            Box(modifier) {

            // Row
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {

            // Column with the greeting texts
            // The weight modifier gives the text column the Row's leftover width, so the button
            // stays at the end.
            Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {

            // Read on every composition of this header; a missing "user" key gives null.
            val user: String? =
                model.prefs.getString(
                    "user",
                    null
                )
            // With no user the greeting is shown alone; a stored value v gives greeting + ", v".
            val suffix = if (user == null) "" else ", " + user
            Text(
                greeting + suffix, color = Z.Muted, fontSize = 14.sp,
            )

            Text(
                "¿Qué suena hoy?", color = Z.Text, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineLarge,
            )
            }

            // Remembered without keys, so the same click lambda is reused on every recomposition.
            val onClick = remember {
                { sound.value = true }
            }
            IconButton(
                onClick,
                Modifier,
                true,
                IconButtonDefaults.iconButtonColors(),
                null,
                {
                    MainActivityAppItemContent(hq, 1)()
                },
            )
            }
            }
        }
    }
}
