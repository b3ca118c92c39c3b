/*
 * Every field is typed Any?, and each body casts the fields and the invoke argument to the types
 * it needs. Callers must therefore fill list, uiState and vm to match the chosen classId, or a
 * cast throws at composition.
 */
package com.garnovo.music.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope
import com.garnovo.music.MainViewModel
import com.garnovo.music.SearchUi
import com.garnovo.music.playback.PlayerUi

// Holds three composable content blocks; classId picks which one is drawn.
internal class PlayerScreensQueueSheet(
	private val classId: Int,
	private val list: Any?,
	private val uiState: Any?,
	private val vm: Any?,
) : @Composable (Any?) -> Unit {
	/**
	 * Builds the search header: it fixes classId at 2 and stores the search callback in list, the
	 * state in uiState and the model in vm, which SearchHeader casts back.
	 */
	constructor(model: MainViewModel, function: () -> Unit, state: MutableState<SearchUi>) : this(
		2,
		function,
		state,
		model
	)

	@Composable
	override fun invoke(p1: Any?) {
		// invoke's argument must be the receiver scope of the chosen body, or this cast fails with
		// ClassCastException.
		when (classId) {
			0 -> QueueContent(p1 as ColumnScope)
			1 -> ImageContent(p1 as SubcomposeAsyncImageScope)
			else -> SearchHeader(p1 as LazyItemScope)
		}
	}

	@Composable
	private fun QueueContent(columnScope: ColumnScope) {
		Text(
			"Cola de reproducción",
			modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
			style = MaterialTheme.typography.titleLarge
		)
		// navigationBarsPadding keeps the last rows above the system navigation bar.
		val modifier = Modifier.navigationBarsPadding()
		// For classId 0, uiState must be a MutableState<PlayerUi> and list a LazyListState.
		val state = uiState as MutableState<PlayerUi>
		val model = vm as MainViewModel
		// The lambda is remembered on state and model, so LazyColumn gets the same content lambda
		// across recompositions. It reads state.value only when it runs, so queue changes still
		// show.
		val content: LazyListScope.() -> Unit = remember(state, model) {
			{
				// Items are keyed by position: the same song may be queued twice.
				items(state.value.queue.size) { i -> QueueRow(state.value, model, i) }
			}
		}
		LazyColumn(
			modifier = modifier,
			state = list as LazyListState,
			content = content
		)
	}

	// One queue entry: tapping it skips there, "▲" moves it up one place, the cross removes it.
	@Composable
	private fun QueueRow(ui: PlayerUi, model: MainViewModel, i: Int) {
		val track = ui.queue[i]
		// Marks the row of the current track, which gets a purple background and a bold gold
		// title.
		val playing = i == ui.index
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.background(if (playing) Z.Purple.copy(alpha = 0.18f) else Color.Transparent)
				.clickable(onClick = PlayerScreensQueueLambda(model, i, 0))
				.padding(start = 20.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.spacedBy(12.dp)
		) {
			Artwork(track.artwork, 44.dp, radius = 8.dp, icon = icon(track.source))
			Column(Modifier.weight(1f)) {
				Text(
					track.title,
					color = if (playing) Z.Gold else Z.Text,
					fontWeight = if (playing) FontWeight.Bold else FontWeight.Normal,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis
				)
				Text(track.artist, color = Z.Muted, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
			}
			// The first row has no move-up button, so the move action never receives index 0 and
			// its target index - 1 never goes below 0.
			if (i > 0) {
				IconButton(onClick = PlayerScreensQueueLambda(model, i, 1)) {
					PlayerScreensSingletons.moveUpLabel()
				}
			}
			// The remove button is shown on every row, including the one that is playing.
			IconButton(onClick = PlayerScreensQueueLambda(model, i, 2)) {
				PlayerScreensSingletons.removeIcon()
			}
		}
	}

	// Draws the slot matching the painter state, or the image itself when that slot is not set.
	@Composable
	private fun ImageContent(subcomposeAsyncImageScope: SubcomposeAsyncImageScope) {
		// Collects the painter's state flow, so the drawn slot switches as loading turns into
		// success or error.
		val asyncImagePainterState by subcomposeAsyncImageScope.painter.state.collectAsState()
		when (val imagePainterState = asyncImagePainterState) {
			is AsyncImagePainter.State.Loading -> {
				// For classId 1, list, uiState and vm hold the optional loading, success and error
				// slots, in that order.
				val loading =
					list as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)?
				if (loading == null) {
					subcomposeAsyncImageScope.SubcomposeAsyncImageContent()
				} else {
					// A given slot gets the image scope as its receiver and the concrete state as
					// its argument.
					loading(subcomposeAsyncImageScope, imagePainterState)
				}
			}

			is AsyncImagePainter.State.Success -> {
				val success =
					uiState as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit)?
				if (success == null) {
					subcomposeAsyncImageScope.SubcomposeAsyncImageContent()
				} else {
					success(subcomposeAsyncImageScope, imagePainterState)
				}
			}

			is AsyncImagePainter.State.Error -> {
				val error =
					vm as (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)?
				if (error == null) {
					subcomposeAsyncImageScope.SubcomposeAsyncImageContent()
				} else {
					error(subcomposeAsyncImageScope, imagePainterState)
				}
			}

			is AsyncImagePainter.State.Empty -> subcomposeAsyncImageScope.SubcomposeAsyncImageContent()
		}
	}

	@Composable
	private fun SearchHeader(lazyItemScope: LazyItemScope) {
		// statusBarsPadding keeps the header clear of the status bar.
		Column(
			modifier = Modifier.statusBarsPadding().padding(start = 16.dp, top = 18.dp, end = 16.dp)
		) {
			Text("Buscar", style = MaterialTheme.typography.headlineMedium)
			val state = uiState as MutableState<SearchUi>
			val value = state.value.query
			val model = vm as MainViewModel
			// Typing goes straight to model.setQuery, while onSearch runs only from the keyboard's
			// search key.
			val onSearch = list as () -> Unit
			OutlinedTextField(
				value = value,
				onValueChange = model::setQuery,
				modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
				placeholder = { Text("Buscar") },
				leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
				trailingIcon = if (value.isEmpty()) null else {
					{
						// The clear button is shown only while the query is non-empty, and tapping
						// it clears the query through setQuery.
						IconButton(onClick = { model.setQuery("") }) {
							Icon(Icons.Rounded.Close, contentDescription = "Borrar")
						}
					}
				},
				keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
				keyboardActions = KeyboardActions(onSearch = { onSearch() }),
				singleLine = true,
				shape = RoundedCornerShape(16.dp),
				colors = OutlinedTextFieldDefaults.colors(
					focusedContainerColor = Z.Surface,
					unfocusedContainerColor = Z.Surface,
					cursorColor = Z.Gold,
					focusedBorderColor = Z.Purple,
					unfocusedBorderColor = Z.Line
				)
			)
		}
	}
}
