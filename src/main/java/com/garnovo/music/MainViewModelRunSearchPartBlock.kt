/*
 * Runs the wrapped suspend block and hands back its result unchanged.
 */
package com.garnovo.music

import kotlinx.coroutines.CoroutineScope

class MainViewModelRunSearchPartBlock(private val block: suspend () -> Any?) {
  public suspend operator fun invoke(scope: CoroutineScope): Any? {
    return block.invoke()
  }
}
