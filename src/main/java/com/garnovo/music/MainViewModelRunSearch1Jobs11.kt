package com.garnovo.music

import android.content.SharedPreferences

import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.`AnchoredDraggableState$anchoredDrag$2$2`
import androidx.compose.material3.internal.`AnchoredDraggableState$draggableState$1$drag$2`
import androidx.compose.material3.internal.`AnchoredDraggableState$targetValue$2`
import androidx.compose.material3.internal.Strings_androidKt
import androidx.compose.ui.text.font.AsyncFontListLoader
import androidx.compose.ui.text.font.ResourceFont

import com.garnovo.music.sources.ArchiveSource

import java.net.URLEncoder

/**
 * classId picks which body runs; query and owner are cast to the types that case expects, so a
 * mismatched pair throws ClassCastException.
 */
class MainViewModelRunSearch1Jobs11(private val classId: Int, private val query: Any, private val `owner`: Any) {
  public suspend operator fun invoke(): Any? {
    when (this.classId) {
      0 -> {
        // Without a client id this source returns an empty list and makes no request.
        if (ArchiveSource.clientId.isNullOrBlank()) return emptyList<Any?>()
        // The "hq" preference counts as true when it was never set.
        val useHq = ((owner as MainViewModel).prefs.delegate as SharedPreferences).getBoolean("hq", true)
        // UTF-8 URL encoding keeps spaces, '&' and '=' in the query from breaking the parameter
        // string.
        val q = "search=" + URLEncoder.encode(query as String, "UTF-8") + "&order=relevance"
        return ArchiveSource.fetch(q, useHq)
      }
      1 -> {
        val flowCollector = query as AnchoredDraggableState<*>
        Strings_androidKt.`_access$restartable`(`AnchoredDraggableState$targetValue$2`(flowCollector, 1), `AnchoredDraggableState$anchoredDrag$2$2`(owner as `AnchoredDraggableState$draggableState$1$drag$2`, flowCollector, null))
        return Unit
      }
      else -> {
        val flowCollector: AsyncFontListLoader = query as AsyncFontListLoader
        val loadVideoCaptions: Any? = flowCollector.`loadWithTimeoutOrNull$ui_text_release`(owner as ResourceFont)
        return loadVideoCaptions
      }
    }
  }
}
