/*
 * Runs one source's block under a timeout; a result is merged into model.search via the given
 * apply function, while an error or timeout increments the shared failure counter.
 */
package com.garnovo.music

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeout

class MainViewModelRunSearchPart(private val block: suspend () -> Any?, private val model: MainViewModel, private val apply: (SearchUi, Any?) -> SearchUi, private val failures: Ref.IntRef) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    // Each source gets at most 20 seconds; any failure is only counted.
    val result: Result<Any?> = runCatching { withTimeout(20000L) { MainViewModelRunSearchPartBlock(block).invoke(this) } }
    if (result.isSuccess) {
      // Other parts write the same flow; when compareAndSet loses, apply reruns on the newer value
      // so no result is lost.
      while (true) {
        val search: MutableStateFlow<SearchUi> = model.search
        val current: SearchUi = search.value
        val merged: SearchUi = apply.invoke(current, result.getOrNull())
        if (search.compareAndSet(current, merged)) break
      }
    }
    if (result.isFailure) {
      failures.element = failures.element + 1
    }
  }
}
