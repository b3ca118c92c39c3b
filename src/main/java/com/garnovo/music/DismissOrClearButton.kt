/*
 * Shows one of two text buttons picked by classId: 0 calls dismissUpdate on the view model, and
 * any other value empties the saved searches and then saves the library.
 */
package com.garnovo.music

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnovo.music.ui.SearchScreenSingletons

class DismissOrClearButton(val vm: MainViewModel, val classId: Int) {
  @Composable
  operator fun invoke() {
    when (classId) {
      0 -> {
          // remember keyed on vm keeps the same click lambda across recompositions until vm
          // changes.
          val res = remember(vm) { { vm.dismissUpdate() } }
          TextButton(res, content = MainActivityComposables.notNowButtonLabel)
      }
      else -> {
          // Clears the recent searches.
          val res = remember(vm) { { vm.library._searches.value = emptyList(); vm.library.save() } }
          TextButton(res, content = SearchScreenSingletons.clearLabel)
      }
    }
  }
}
