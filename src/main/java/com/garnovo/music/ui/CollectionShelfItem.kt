package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Collection
import kotlin.jvm.internal.Lambda
import okio.Okio

class CollectionShelfItem(
    val items: List<*>,
    val vm: MainViewModel,
    val fromSearch: Boolean,
    val width: Float,
) : Lambda<Unit>(4), (LazyItemScopeImpl, Int, ComposerImpl, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScopeImpl, index: Int, composer: ComposerImpl, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when scope and index both read as unchanged (bits 2 and 16 set, 128 clear)
        // and the composer allows skipping.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Throws ClassCastException if the list holds anything other than Collection.
            val collection = items[index] as Collection
            composer.startReplaceGroup(-1624758589)
            composer.startReplaceGroup(-606600044)
            val model = vm
            // The click callback is rebuilt only when the view model, collection or fromSearch
            // changes. Otherwise the remembered one is reused.
            val invalid = composer.changedInstance(model) or composer.changed(collection) or composer.changed(fromSearch)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ShelfCollectionClick(model, collection, fromSearch)
                composer.updateRememberedValue(onClick)
            }
            composer.end(false)
            Okio.CollectionCard_6a0pyJM(collection, onClick as () -> Unit, width, composer, 0)
            composer.end(false)
        }
    }
}
