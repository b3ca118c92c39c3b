/*
 * Shows a download text button whose click runs a SearchScreenAction built with a final argument
 * of 1.
 */
package com.garnovo.music

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garnovo.music.ui.SearchScreenAction

class UpdateDownloadButton(val ctx: Context, val updateInfo: UpdateInfo, val vm: MainViewModel) {
  @Composable
  operator fun invoke() {
      // The action is rebuilt only when ctx, updateInfo or vm changes.
      val res = remember(ctx, updateInfo, vm) { SearchScreenAction(ctx,updateInfo,vm,1) }
      TextButton(res, content = MainActivityComposables.downloadButtonLabel)
  }
}
