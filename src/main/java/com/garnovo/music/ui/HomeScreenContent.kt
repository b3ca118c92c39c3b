package com.garnovo.music.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import com.garnovo.music.HomeUi
import com.garnovo.music.MainViewModel
import com.garnovo.music.model.Track
import kotlin.math.MathKt

class HomeScreenContent(
    val contentPadding: PaddingValues,
    val model: MainViewModel,
    val hq: MutableState<Boolean>,
    val recents: MutableState<List<Track>>,
    val favs: MutableState<List<Track>>,
    val mixes: List<Track>,
    val home: MutableState<HomeUi>,
    val greeting: String,
    val sound: MutableState<Boolean>,
    val menu: MutableState<Track?>
) : Function3<BoxScope, ComposerImpl, Int, Unit> {
    override fun invoke(box: BoxScope, composer: ComposerImpl, flags: Int) {
        if ((flags and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val element = SizeKt.FillWholeMaxSize
            // The content is rebuilt when model or mixes change identity, or when hq, recents,
            // favs or home is a different state object. greeting, sound and menu are not keys, so
            // a new greeting alone keeps the old content until another key changes.
            composer.startReplaceGroup(-734525292)
            val changed = composer.changedInstance(this.model) or composer.changed(this.hq)
            val recents = this.recents
            val changed1 = changed or composer.changed(recents) or composer.changed(this.favs) or
                composer.changedInstance(this.mixes)
            val home = this.home
            val changed2 = changed1 or composer.changed(home)
            var content = composer.rememberedValue()
            if (changed2 || content === Composer.Companion.Empty) {
                content = HomeScreenLazyColumnContent(
                    this.mixes,
                    this.greeting,
                    this.model,
                    this.sound,
                    this.hq,
                    recents,
                    this.favs,
                    this.menu,
                    home
                )
                composer.updateRememberedValue(content)
            }
            val function = content as Function1<LazyListIntervalContent, Unit>
            composer.end(false)
            // contentPadding is applied inside the scrolling area, so it scrolls with the items.
            MathKt.LazyColumn(
                element,
                null,
                this.contentPadding,
                false,
                null,
                null,
                null,
                false,
                function,
                composer,
                6,
                250
            )
        }
    }
}
