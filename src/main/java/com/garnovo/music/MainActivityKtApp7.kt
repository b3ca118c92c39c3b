package com.garnovo.music

import androidx.activity.`BackEventCompat$$ExternalSyntheticOutline0`
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.`EnterExitTransitionKt$slideInVertically$2`
import androidx.compose.animation.EnterTransitionImpl
import androidx.compose.animation.ExitTransitionImpl
import androidx.compose.animation.Fade
import androidx.compose.animation.Slide
import androidx.compose.animation.TransitionData
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.animation.core.VisibilityThresholdsKt
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.DerivedHeightModifier
import androidx.compose.foundation.layout.FixedIntInsets
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.material3.ScaffoldKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.IntOffset
import com.garnovo.music.ui.Z
import kotlin.Unit
import kotlin.math.MathKt

class MainActivityKtApp7(val vm: MainViewModel, val fullPlayer: MutableState<Boolean>, val tab: MutableState<Int>, val garnovo: MutableState<Boolean?>, val snack: SnackbarHostState, val pages: MutableState<Int>) : Function2<Composer?, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    // The low two bits equal to 0b10 mean no argument changed, so when the composer is skipping,
    // the previous output is reused instead of rebuilt.
    if ((changed and 0b0011) == 0b0010 && impl.skipping) {
      impl.skipToGroupEnd()
    } else {
      // Root box holding the scaffold, the status bar scrim and the full player
      val fillMaxSize = SizeKt.FillWholeMaxSize
      val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
      val compoundKeyHash = impl.compoundKeyHash
      val localMap = impl.currentCompositionLocalScope()
      val materialized = Actual_jvmKt.materializeModifier(impl, fillMaxSize)
      val constructor = ComposeUiNode.Constructor
      // This opens the root layout node; the end(true) at the bottom closes it, so everything in
      // between becomes a child of this box.
      impl.startReusableNode()
      if (impl.inserting) {
        impl.createNode(constructor)
      } else {
        impl.useNode()
      }
      AnchoredGroupPath.set_impl(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
      AnchoredGroupPath.set_impl(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
      val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
      // The key hash is written only on first insertion or when it differs from the remembered
      // one, which avoids a redundant node update.
      if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
        `BackEventCompat$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setCompositeKeyHash)
      }
      AnchoredGroupPath.set_impl(impl, materialized, ComposeUiNode.SetModifier)
      val background = Z.Bg
      val textColor = Z.Text
      val insets = FixedIntInsets()
      // The integer keys given to rememberComposableLambda must stay fixed so the same lambda
      // instance is found again on recomposition.
      val bottomBar = ThreadMap_jvmKt.rememberComposableLambda(1310191236,
          MainActivityKtApp711(vm, fullPlayer, tab, garnovo), impl)
      val snackbarHost = ThreadMap_jvmKt.rememberComposableLambda(-385832123,
          MainActivityOnCreate1(snack, 2), impl)
      // The scaffold is drawn first and the scrim and full player after it, so both paint on top
      // of the scaffold content.
      ScaffoldKt.Scaffold_TvnljyQ(null, null, bottomBar, snackbarHost, null, 0, background, textColor, insets,
          ThreadMap_jvmKt.rememberComposableLambda(-198745394,
          MainActivityKtApp713(vm, tab, pages, 0), impl), impl, 819465600)
      // Translucent scrim as tall as the status bar
      val fillMaxWidth: Modifier = SizeKt.FillWholeMaxWidth
      val viewMap = WindowInsetsHolder.viewMap
      val statusBars = `Arrangement$End$1`.current(impl).statusBars
      // The scrim uses Z.Bg at alpha 0.92, and its height follows the status bar insets, so it is
      // zero where there is no status bar.
      BoxKt.Box(BorderKt.background_bw27NRU(fillMaxWidth.then(DerivedHeightModifier(statusBars)),
          Color.`copy_wmQWz5c$default`(0.92f, background), ColorKt.RectangleShape), impl, 0)
      val visible = fullPlayer.value
      // Full player slides in from and out to the bottom
      impl.startReplaceGroup(-1327167068)
      var enterOffset = impl.rememberedValue()
      val empty = Composer.Empty
      // Composer.Empty marks an unused slot, so the offset lambda is built once and kept across
      // recompositions.
      if (enterOffset === empty) {
        enterOffset = MainViewModelExternalSyntheticLambda2(4)
        impl.updateRememberedValue(enterOffset)
      }
      val enterOffsetY = enterOffset as (Int) -> Int
      impl.end(false)
      val defaultSpring = EnterExitTransitionKt.DefaultAlphaAndScaleSpring
      val visibilityThresholdMap = VisibilityThresholdsKt.visibilityThresholdMap
      val enterThreshold = MathKt.IntOffset(1, 1)
      // Spring stiffness is 400, and the visibility threshold is one pixel on each axis.
      val enterSpring = AnimatableKt.`spring$default`(400.0f, IntOffset(enterThreshold), 1)
      val enterSlideOffset = `EnterExitTransitionKt$slideInVertically$2`(0, enterOffsetY)
      val noEnter = EnterTransitionImpl.None
      val slideIn = Slide(enterSlideOffset, enterSpring)
      val enterData = TransitionData(null, slideIn, null, false, null, 61)
      val enter = EnterTransitionImpl(enterData)
      impl.startReplaceGroup(-1327165980)
      var exitOffset = impl.rememberedValue()
      if (exitOffset === empty) {
        exitOffset = MainViewModelExternalSyntheticLambda2(4)
        impl.updateRememberedValue(exitOffset)
      }
      val exitOffsetY = exitOffset as (Int) -> Int
      impl.end(false)
      val exitThreshold = MathKt.IntOffset(1, 1)
      // The exit spring matches the enter spring, so sliding in and sliding out feel symmetric.
      val exitSpring = AnimatableKt.`spring$default`(400.0f, IntOffset(exitThreshold), 1)
      val exitSlideOffset = `EnterExitTransitionKt$slideInVertically$2`(1, exitOffsetY)
      val noExit = ExitTransitionImpl.None
      val slideOut = Slide(exitSlideOffset, exitSpring)
      val exitData = TransitionData(null, slideOut, null, false, null, 61)
      // Visibility follows fullPlayer.value; when it turns false, the player stays composed until
      // the slide out finishes.
      Fade.AnimatedVisibility(visible, null, enter, ExitTransitionImpl(exitData), null,
          ThreadMap_jvmKt.rememberComposableLambda(-853890857, MainActivityKtApp716(vm, fullPlayer, 0),
          impl), impl, 200064)
      impl.end(true)
    }
  }
}
