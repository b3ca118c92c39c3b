package com.garnovo.music.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Shared composable content of the screens, as TrackMenuLambda3: each instance draws the piece
 * chosen by classId, which the screen that uses it defines (HomeSingleton for 0 and 5 to 12,
 * CollectionSingleton for 1 to 4, LibrarySingleton for 13 to 19, SearchSingleton for 20 to 29).
 */
internal class HomeScreenLambda1(val classId: Int) : Function2<Any?, Any?, Any?> {
    companion object {
        val INSTANCE = HomeScreenLambda1(0)
        val INSTANCE1 = HomeScreenLambda1(1)
        val INSTANCE2 = HomeScreenLambda1(2)
        val INSTANCE3 = HomeScreenLambda1(3)
        val INSTANCE4 = HomeScreenLambda1(4)
        val INSTANCE5 = HomeScreenLambda1(5)
        val INSTANCE6 = HomeScreenLambda1(6)
        val INSTANCE7 = HomeScreenLambda1(7)
        val INSTANCE8 = HomeScreenLambda1(8)
        val INSTANCE9 = HomeScreenLambda1(9)
        val INSTANCE10 = HomeScreenLambda1(10)
        val INSTANCE11 = HomeScreenLambda1(11)
        val INSTANCE12 = HomeScreenLambda1(12)
        val INSTANCE13 = HomeScreenLambda1(13)
        val INSTANCE14 = HomeScreenLambda1(14)
        val INSTANCE15 = HomeScreenLambda1(15)
        val INSTANCE16 = HomeScreenLambda1(16)
        val INSTANCE17 = HomeScreenLambda1(17)
        val INSTANCE18 = HomeScreenLambda1(18)
        val INSTANCE19 = HomeScreenLambda1(19)
        val INSTANCE20 = HomeScreenLambda1(20)
        val INSTANCE21 = HomeScreenLambda1(21)
        val INSTANCE22 = HomeScreenLambda1(22)
        val INSTANCE23 = HomeScreenLambda1(23)
        val INSTANCE24 = HomeScreenLambda1(24)
        val INSTANCE25 = HomeScreenLambda1(25)
        val INSTANCE26 = HomeScreenLambda1(26)
        val INSTANCE27 = HomeScreenLambda1(27)
        val INSTANCE28 = HomeScreenLambda1(28)
        val INSTANCE29 = HomeScreenLambda1(29)
    }

    private val content: @Composable () -> Unit = { Content() }

    /** Called as a composable lambda: composer and changed are what the caller hands on. */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
        return Unit
    }

    @Composable
    private fun Content() {
        when (classId) {
            in 1..4 -> CollectionSingleton(classId)
            in 13..19 -> LibrarySingleton(classId)
            in 20..29 -> SearchSingleton(classId)
            else -> HomeSingleton(classId)
        }
    }
}
