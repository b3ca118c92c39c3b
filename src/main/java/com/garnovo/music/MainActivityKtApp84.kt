package com.garnovo.music

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlin.Unit
import okhttp3.internal.http2.`ErrorCode$EnumUnboxingLocalUtility`

class MainActivityKtApp84(val updateInfo: UpdateInfo, val classId: Int) : Function2<Composer?, Int, Unit> {
  override fun invoke(composer: Composer?, changed: Int) {
    val impl = composer as ComposerImpl
    // Id 0 renders the dialog title; any other id renders the body.
    when (classId) {
      0 -> {
        // Update dialog title
        if ((changed and 0b0011) == 0b0010 && impl.skipping) {
          impl.skipToGroupEnd()
        } else {
          // The name is appended to a fixed prefix, for example name "beta" gives "Nueva versión
          // beta".
          TextKt.Text__4IGK_g(`ErrorCode$EnumUnboxingLocalUtility`.m("Nueva versión ", updateInfo.name),null,0L,0L,null,null,null,0L,null,null,0L,0,false,0,0,null,null,impl,0,0,131070)
        }
      }
      else -> {
        // Update dialog body, with a default text when there are no notes
        if ((changed and 0b0011) == 0b0010 && impl.skipping) {
          impl.skipToGroupEnd()
        } else {
          val notes = updateInfo.notes
          // isBlank also treats whitespace-only notes as missing, so the default text is shown for
          // them too.
          TextKt.Text__4IGK_g(if (notes.isBlank()) "Hay una versión nueva de MELODIX con mejoras." else notes,null,0L,0L,null,null,null,0L,null,null,0L,0,false,0,0,null,null,impl,0,0,131070)
        }
      }
    }
  }
}
