package com.garnovo.music.ui

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import coil3.util.MimeTypeMap
import com.garnovo.music.`MainActivityKt$App$8$3`
import com.garnovo.music.MainViewModel
import kotlin.text.StringsKt__IndentKt
import okio.Okio

/**
 * kind picks the card: 0 is GarnovoHomeCard, 1 is GenreGrid, 2 is the recent-searches title, and any
 * other value is LoginCard.
 */
class HomeItem(
    val model: MainViewModel,
    val kind: Int
) : Function3<LazyItemScopeImpl, ComposerImpl, Int, Unit> {
    override fun invoke(LazyColumn: LazyItemScopeImpl, composer: ComposerImpl, flags: Int) {
        // Skipped as a whole when the flags mark nothing changed and skipping is allowed.
        if ((flags and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            when (this.kind) {
                0 -> StringsKt__IndentKt.GarnovoHomeCard(this.model, composer, 0)
                1 -> StringsKt__IndentKt.GenreGrid(this.model, composer, 0)
                2 -> Okio.SectionTitle(
                    "Búsquedas recientes",
                    null,
                    ThreadMap_jvmKt.rememberComposableLambda(
                        -215532360,
                        `MainActivityKt$App$8$3`(this.model, 1),
                        composer
                    ),
                    composer,
                    390,
                    2
                )
                else -> MimeTypeMap.LoginCard(this.model, composer, 0)
            }
        }
    }
}
