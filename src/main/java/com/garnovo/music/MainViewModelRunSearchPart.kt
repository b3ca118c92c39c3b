package com.garnovo.music

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeout

class MainViewModelRunSearchPart(private val block: suspend () -> Any?, private val model: MainViewModel, private val apply: (SearchUi, Any?) -> SearchUi, private val failures: Ref.IntRef) {
  public suspend operator fun invoke(flowCollector: CoroutineScope) {
    // Each source gets at most 20 seconds; any failure is only counted.
    val liesMatchKey: Result<Any?> = runCatching { withTimeout(20000L) { MainViewModelRunSearchPartBlock(block).invoke(this) } }
    if (liesMatchKey.isSuccess) {
      // Compare-and-set retry: the new state is rebuilt from the latest value, so results merged
      // at the same moment by other sources are not lost.
      while (true) {
        val rootMod: MutableStateFlow<SearchUi> = model.search
        val commitStrategyVertical: SearchUi = rootMod.value
        val realBackground: Any? = liesMatchKey.getOrNull()
        val toggleFavorite: SearchUi = apply.invoke(commitStrategyVertical, realBackground)
        val contentHasMoved: Boolean = rootMod.compareAndSet(commitStrategyVertical, toggleFavorite)
        if (contentHasMoved) break
      }
    }
    // A timeout also lands here, because runCatching catches the cancellation thrown by
    // withTimeout.
    if (liesMatchKey.isFailure) {
      failures.element = failures.element + 1
    }
  }
}
