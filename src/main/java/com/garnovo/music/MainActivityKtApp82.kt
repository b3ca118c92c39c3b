package com.garnovo.music

import android.content.Context
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.garnovo.music.ui.SearchScreenKtExternalSyntheticLambda0
import kotlin.Unit

class MainActivityKtApp82(val ctx: Context, val updateInfo: UpdateInfo, val vm: MainViewModel) : Function2<Composer?, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    if ((changed and 0b0011) == 0b0010 && impl.skipping) {
      impl.skipToGroupEnd()
    } else {
      impl.startReplaceGroup(-1327151568)
      // The click handler is rebuilt when ctx or vm is a different instance or when updateInfo
      // changes; otherwise the remembered one is reused, so TextButton sees a stable onClick.
      var invalid=impl.changedInstance(ctx)
      invalid=invalid or impl.changed(updateInfo)
      invalid=invalid or impl.changedInstance(vm)
      var remembered=impl.rememberedValue()
      if (invalid||remembered===Composer.Empty) {
        remembered=SearchScreenKtExternalSyntheticLambda0(ctx,updateInfo,vm,1)
        impl.updateRememberedValue(remembered)
      }
      val res=remembered as () -> Unit
      // This closes the replace group opened above; the start and end calls must stay paired.
      impl.end(false)
      ButtonKt.TextButton(res,null,false,null,null,null,null,null,null,ComposableSingletonsMainActivityKt.lambda_9,impl,805306368,510)
    }
  }
}
