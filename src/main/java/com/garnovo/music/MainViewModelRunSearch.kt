package com.garnovo.music

import com.garnovo.music.sources.ArchiveSource
import com.garnovo.music.sources.YouTubeSource
import com.garnovo.music.ui.SearchResultMerge

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class MainViewModelRunSearch(private val model: MainViewModel, private val query: String) {
  /**
   * Every source job shares the same failure counter and writes into the same search state.
   */
  fun launchPart(flowCollector: CoroutineScope, model: MainViewModel, failures: Ref.IntRef, block: suspend () -> Any?, apply: (SearchUi, Any?) -> SearchUi): Job {
    val launchIn: Job = flowCollector.launch { MainViewModelRunSearchPart(block, model, apply, failures).invoke(this) }
    return launchIn
  }

  public suspend operator fun invoke(flowCollector: CoroutineScope) {
    // Counts the sources that failed or timed out; compared with the job count after all jobs
    // finish.
    val toggleFavorite: Ref.IntRef = Ref.IntRef()
    val channelCapacity: List<Job>
    // A video link is resolved directly; anything else is searched on every source.
    if (YouTubeSource.idFromUrl(query) != null) {
      val output: List<Job> = listOf(launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 0)::invoke, SearchResultMerge(1)))
      channelCapacity = output
    } else {
      // Seven sources run in parallel, each paired with the function that merges its result into
      // SearchUi.
      val mainModel: List<Job> = listOf(launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 3)::invoke, SearchResultMerge(2)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 4)::invoke, SearchResultMerge(3)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 5)::invoke, SearchResultMerge(4)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 6)::invoke, SearchResultMerge(5)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJamendoJob(0, query, model)::invoke, SearchResultMerge(6)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 1)::invoke, SearchFilter(0, model, query)), launchPart(flowCollector, model, toggleFavorite, MainViewModelRunSearchJob(query, null, 2)::invoke, SearchFilter(1, model, query)))
      channelCapacity = mainModel
    }
    // Loading stays true until the last source finishes, whether it succeeded or failed.
    channelCapacity.joinAll()
    // Without a Jamendo key that source makes no request and can't fail: it counts with the failed
    // ones, so a search where every other source failed still gets the error.
    if (channelCapacity.size > 1 && ArchiveSource.clientId.isNullOrBlank()) toggleFavorite.element++
    val liesMatchKey: MutableStateFlow<SearchUi> = model.search
    // Compare-and-set retry, so a concurrent update to the search state is not overwritten.
    while (true) {
      val cacheBuilder: SearchUi = liesMatchKey.value
      // The error is shown only when nothing was found and every source failed.
      val parseUrl: SearchUi = cacheBuilder.copy(loading = false, error = if (cacheBuilder.empty && toggleFavorite.element == channelCapacity.size) "No se pudo buscar. Revisa tu conexión e inténtalo de nuevo." else null)
      val contentHasMoved: Boolean = liesMatchKey.compareAndSet(cacheBuilder, parseUrl)
      if (contentHasMoved) break
    }
  }
}
