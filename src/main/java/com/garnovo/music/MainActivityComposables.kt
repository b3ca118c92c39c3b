/*
 * Holds the app's fixed icons and labels (the bottom navigation, a headphones badge, the title,
 * and two button labels) as composable lambdas built once in a singleton object. Each field is
 * exposed to Java as a plain static field.
 */
package com.garnovo.music

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garnovo.music.ui.Z

object MainActivityComposables {
  @JvmField
  val homeIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Home, contentDescription = null)
  }

  @JvmField
  val homeLabel: @Composable () -> Unit = {
    Text("Inicio")
  }

  @JvmField
  val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Search, contentDescription = null)
  }

  @JvmField
  val searchLabel: @Composable () -> Unit = {
    Text("Buscar")
  }

  @JvmField
  val libraryIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.LibraryMusic, contentDescription = null)
  }

  @JvmField
  val libraryLabel: @Composable () -> Unit = {
    Text("Biblioteca")
  }

  /**
   * The BoxScope receiver lets this lambda fill slots that expect box content.
   */
  @JvmField
  val headphonesBadgeIcon: @Composable BoxScope.() -> Unit = {
    Icon(Icons.Rounded.Headphones, contentDescription = null)
  }

  @JvmField
  val appTitle: @Composable () -> Unit = {
    Text("GARNOVO")
  }

  /**
   * The RowScope receiver matches the content slot of Material buttons.
   */
  @JvmField
  val downloadButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Descargar", color = Z.Gold)
  }

  @JvmField
  val notNowButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Ahora no")
  }
}
