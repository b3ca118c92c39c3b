package com.garnovo.music

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class UpdateDialogText(val updateInfo: UpdateInfo, val classId: Int) {
  @Composable
  operator fun invoke() {
    // Id 0 renders the dialog title; any other id renders the body.
    when (classId) {
      0 -> {
        // Update dialog title
          // The name is appended to a fixed prefix, for example name "beta" gives "Nueva versión
          // beta".
          Text("Nueva versión " + updateInfo.name)
      }
      else -> {
        // Update dialog body, with a default text when there are no notes
          val notes = updateInfo.notes
          // isBlank also treats whitespace-only notes as missing, so the default text is shown for
          // them too.
          Text(if (notes.isBlank()) "Hay una versión nueva de GARNOVO con mejoras." else notes)
      }
    }
  }
}
