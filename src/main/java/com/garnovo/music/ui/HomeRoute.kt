package com.garnovo.music.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import coil3.util.MimeTypeMap
import com.garnovo.music.MainViewModel
import kotlin.ResultKt
import kotlin.text.StringsKt__IndentKt

class HomeRoute(
    val model: MainViewModel,
    val values: PaddingValues,
    val changedFlags: Int,
    val screen: Int
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, unused: Int) {
        // The force bit makes the chosen screen recompose on restart even if its arguments are
        // unchanged.
        val value = AnchoredGroupPath.updateChangedFlags(this.changedFlags or 1)
        // Any screen value other than 0, 1 or 2, negatives included, falls through to GarnovoScreen.
        when (this.screen) {
            0 -> StringsKt__IndentKt.HomeScreen(this.model, this.values, composer, value)
            1 -> MimeTypeMap.LibraryScreen(this.model, this.values, composer, value)
            2 -> ResultKt.SearchScreen(this.model, this.values, composer, value)
            else -> MimeTypeMap.GarnovoScreen(this.model, this.values, composer, value)
        }
    }
}
