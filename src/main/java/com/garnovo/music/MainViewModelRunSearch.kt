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
  fun launchPart(scope: CoroutineScope, model: MainViewModel, failures: Ref.IntRef, block: suspend () -> Any?, apply: (SearchUi, Any?) -> SearchUi): Job {
    return scope.launch { MainViewModelRunSearchPart(block, model, apply, failures).invoke(this) }
  }

  public suspend operator fun invoke(scope: CoroutineScope) {
    // Counts the sources that failed or timed out; compared with the job count after all jobs
    // finish.
    val failures: Ref.IntRef = Ref.IntRef()
    val jobs: List<Job>
    // A video link is resolved directly; anything else is searched on every source.
    if (YouTubeSource.idFromUrl(query) != null) {
      jobs = listOf(launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 0)::invoke, SearchResultMerge(1)))
    } else {
      // Seven sources run in parallel, each paired with the function that merges its result into
      // SearchUi.
      jobs = listOf(launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 3)::invoke, SearchResultMerge(2)), launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 4)::invoke, SearchResultMerge(3)), launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 5)::invoke, SearchResultMerge(4)), launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 6)::invoke, SearchResultMerge(5)), launchPart(scope, model, failures, MainViewModelRunSearchJamendoJob(0, query, model)::invoke, SearchResultMerge(6)), launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 1)::invoke, SearchFilter(0, model, query)), launchPart(scope, model, failures, MainViewModelRunSearchJob(query, null, 2)::invoke, SearchFilter(1, model, query)))
    }
    // Loading stays true until the last source finishes, whether it succeeded or failed.
    jobs.joinAll()
    // Without a Jamendo key that source makes no request and can't fail: it counts with the failed
    // ones, so a search where every other source failed still gets the error.
    if (jobs.size > 1 && ArchiveSource.clientId.isNullOrBlank()) failures.element++
    val search: MutableStateFlow<SearchUi> = model.search
    // Compare-and-set retry, so a concurrent update to the search state is not overwritten.
    while (true) {
      val current: SearchUi = search.value
      // The error is shown only when nothing was found and every source failed.
      val done: SearchUi = current.copy(loading = false, error = if (current.empty && failures.element == jobs.size) "No se pudo buscar. Revisa tu conexión e inténtalo de nuevo." else null)
      if (search.compareAndSet(current, done)) break
    }
  }
}
