/*
 * Click handler that opens its collection through the view model and passes along whether the
 * click came from search.
 */
package com.garnovo.music.ui

import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Collection

class ShelfCollectionClick(
    val vm: MainViewModel,
    val c: Collection,
    val fromSearch: Boolean,
) : () -> Unit {
    override fun invoke() {
        vm.openCollection(c, fromSearch)
    }
}
