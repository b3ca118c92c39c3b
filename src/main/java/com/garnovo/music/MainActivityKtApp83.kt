package com.garnovo.music

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.garnovo.music.ui.ComposableSingletonsSearchScreenKt
import kotlin.Unit

class MainActivityKtApp83(val vm: MainViewModel, val classId: Int) : Function2<Composer?, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    // Id 0 shows one button; any other id, not only 1, falls into the else branch with the search
    // screen label.
    when (classId) {
      0 -> {
        if ((changed and 0b0011) == 0b0010 && impl.skipping) {
          impl.skipToGroupEnd()
        } else {
          impl.startReplaceGroup(-1327143631)
          // The handler is rebuilt only when vm is a different instance, so recompositions with
          // the same view model keep one lambda.
          val invalid=impl.changedInstance(vm)
          var remembered=impl.rememberedValue()
          if (invalid||remembered===Composer.Empty) {
            remembered=MainActivityKtExternalSyntheticLambda2(vm,3)
            impl.updateRememberedValue(remembered)
          }
          val res=remembered as () -> Unit
          impl.end(false)
          ButtonKt.TextButton(res,null,false,null,null,null,null,null,null,ComposableSingletonsMainActivityKt.lambda_10,impl,805306368,510)
        }
      }
      else -> {
        if ((changed and 0b0011) == 0b0010 && impl.skipping) {
          impl.skipToGroupEnd()
        } else {
          // This group key differs from the one in the first branch, so the two buttons never
          // share remembered slots.
          impl.startReplaceGroup(-127172601)
          val invalid=impl.changedInstance(vm)
          var remembered=impl.rememberedValue()
          if (invalid||remembered===Composer.Empty) {
            remembered=MainActivityKtExternalSyntheticLambda2(vm,17)
            impl.updateRememberedValue(remembered)
          }
          val res=remembered as () -> Unit
          impl.end(false)
          ButtonKt.TextButton(res,null,false,null,null,null,null,null,null,ComposableSingletonsSearchScreenKt.lambda_7,impl,805306368,510)
        }
      }
    }
  }
}
