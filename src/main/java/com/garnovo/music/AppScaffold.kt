package com.garnovo.music

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import com.garnovo.music.garnovo.GarnovoStatus
import com.garnovo.music.ui.Z

class AppScaffold(val vm: MainViewModel, val fullPlayer: MutableState<Boolean>, val tab: MutableState<Tab>, val garnovo: MutableState<GarnovoStatus>, val snack: SnackbarHostState, val pages: MutableState<List<CollectionPage>>) {
  @Composable
  operator fun invoke() {
      // Root box holding the scaffold, the status bar scrim and the full player
    Box(Modifier.fillMaxSize()) {
      val background = Z.Bg
      val textColor = Z.Text
      val insets = WindowInsets(0, 0, 0, 0)
      // The scaffold is drawn first and the scrim and full player after it, so both paint on top
      // of the scaffold content.
      Scaffold(
          bottomBar = { AppBottomBar(vm, fullPlayer, tab, garnovo) },
          snackbarHost = { SnackbarHost(snack) },
          containerColor = background, contentColor = textColor, contentWindowInsets = insets,
      ) { padding -> MainActivityAppSlot(vm, tab as MutableState<Any?>, pages as MutableState<Any?>, 0)(padding) }
      // Translucent scrim as tall as the status bar
      // The scrim uses Z.Bg at alpha 0.92, and its height follows the status bar insets, so it is
      // zero where there is no status bar.
      Box(Modifier.fillMaxWidth().windowInsetsTopHeight(WindowInsets.statusBars).background(background.copy(alpha = 0.92f)))
      val visible = fullPlayer.value
      // Full player slides in from and out to the bottom
      // Spring stiffness is 400, and the visibility threshold is one pixel on each axis.
      val enterSpring = spring(stiffness = 400.0f, visibilityThreshold = IntOffset(1, 1))
      // The exit spring matches the enter spring, so sliding in and sliding out feel symmetric.
      val exitSpring = spring(stiffness = 400.0f, visibilityThreshold = IntOffset(1, 1))
      // Visibility follows fullPlayer.value; when it turns false, the player stays composed until
      // the slide out finishes.
      AnimatedVisibility(visible, enter = slideInVertically(enterSpring) { it }, exit = slideOutVertically(exitSpring) { it }) {
        MainActivityAppItem(fullPlayer, vm, 0)()
      }
    }
  }
}
