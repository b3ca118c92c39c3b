/*
 * Draws the favourite heart as a composable function object. A favourite gets the filled heart in
 * a fixed colour, and any other track gets the outlined heart in Z.Muted. classId only changes the
 * size.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder

internal class PlayerScreensFavoriteIcon(
	private val classId: Int,
	private val isFav: Boolean,
) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		Content()
	}

	@Composable
	private fun Content() {
		// With classId 0, Icon keeps its default size. Any other value adds a 28 dp size modifier,
		// while the image and tint are chosen the same way in both branches.
		when (classId) {
			0 -> Icon(
				imageVector = if (isFav) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
				contentDescription = "Favorita",
				tint = if (isFav) Color(0xFFFF6B9A) else Z.Muted
			)

			else -> Icon(
				imageVector = if (isFav) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
				contentDescription = "Favorita",
				modifier = Modifier.size(28.dp),
				tint = if (isFav) Color(0xFFFF6B9A) else Z.Muted
			)
		}
	}
}
