package com.garnovo.music.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.garnovo.music.MainViewModel
import kotlin.ResultKt

class CollectionShelfCall(
    val collections: List<*>,
    val viewModel: MainViewModel,
    val width: Float,
    val fromSearch: Boolean,
    val changed: Int,
    val defaults: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, force: Int) {
        // Setting bit 1 makes CollectionShelf recompose rather than skip when this call restarts
        // it.
        val updatedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        ResultKt.CollectionShelf_942rkJo(collections, viewModel, width, fromSearch, composer, updatedFlags, defaults)
    }
}
