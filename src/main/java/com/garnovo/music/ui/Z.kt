/*
 * Holds the app's fixed palette as ARGB color constants plus three gradient brushes built from
 * them; Theme.kt maps most of these colors onto Material color roles.
 */
package com.garnovo.music.ui

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object Z {
    val Bg = Color(0xFF0A0613)
    val Surface = Color(0xFF140C22)
    val Surface2 = Color(0xFF1E1431)
    /**
     * Alpha 0x1A is 26/255, about 10% white, so outlines tint whatever surface lies beneath them.
     */
    val Line = Color(0x1AFFFFFF)
    val Purple = Color(0xFF8B5CF6)
    val PurpleLight = Color(0xFFB79CFF)
    val PurpleDeep = Color(0xFF4C1D95)
    val Gold = Color(0xFFF5C451)
    val Text = Color(0xFFF5F1FF)
    val Muted = Color(0xFFA79CC2)
    val Green = Color(0xFF4ADE80)
    val Discord = Color(0xFF5865F2)
    val gold: Brush = Brush.linearGradient(listOf(Color(0xFFFFE39A), Gold, Color(0xFFD99A1E)))
    val purple: Brush = Brush.linearGradient(listOf(Color(0xFF9F7AFA), Color(0xFF6D28D9)))
    val heroGlow: Brush = Brush.verticalGradient(listOf(Color(0xFF2A1250), Bg))
}
