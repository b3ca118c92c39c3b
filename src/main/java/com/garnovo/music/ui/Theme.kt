/*
 * Defines the app's dark Material 3 look: one variable Sora font resource is registered at four
 * weights, a typography applies that family to the headline and title styles, and a color scheme
 * is mapped from the Z palette. GarnovoTheme passes both to MaterialTheme, so composables inside
 * it read these values through MaterialTheme.
 */
package com.garnovo.music.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garnovo.music.R

/**
 * The four Font entries share one resource and differ only in weight, so a style asking for
 * FontWeight.Bold (700) matches sora(700), whose weight axis is also set to 700.
 */
val Sora = FontFamily(sora(400), sora(600), sora(700), sora(800))

/**
 * Only five styles are overridden and the rest keep Material 3 defaults; labelLarge keeps the
 * default family and size, with only its weight raised to SemiBold.
 */
val typo = Typography(
    headlineLarge  = TextStyle(fontFamily = Sora, fontWeight = FontWeight.ExtraBold, fontSize = 30.sp, lineHeight = 36.sp),
    headlineMedium = TextStyle(fontFamily = Sora, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 30.sp),
    titleLarge     = TextStyle(fontFamily = Sora, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 26.sp),
    titleMedium    = TextStyle(fontFamily = Sora, fontWeight = FontWeight.SemiBold, fontSize = 16.sp, lineHeight = 22.sp),
    labelLarge     = Typography().labelLarge.copy(fontWeight = FontWeight.SemiBold),
)

/** Dark Material 3 theme built from the [Z] palette and the Sora typography. */
@Composable
fun GarnovoTheme(content: @Composable () -> Unit) {
    // Roles not listed here keep darkColorScheme's defaults; surfaceContainer and
    // surfaceContainerLow both map to Surface, so those two container levels look the same.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Z.Purple,
            onPrimary = Color.White,
            primaryContainer = Z.PurpleDeep,
            onPrimaryContainer = Z.Text,
            secondary = Z.Gold,
            onSecondary = Color(0xFF1C1300),
            background = Z.Bg,
            onBackground = Z.Text,
            surface = Z.Surface,
            onSurface = Z.Text,
            surfaceVariant = Z.Surface2,
            onSurfaceVariant = Z.Muted,
            surfaceTint = Z.Purple,
            outline = Z.Line,
            outlineVariant = Z.Line,
            surfaceContainer = Z.Surface,
            surfaceContainerHigh = Z.Surface2,
            surfaceContainerLow = Z.Surface,
        ),
        typography = typo,
        content = content,
    )
}

/** Sora at the given weight, with the variable font's weight axis set to match. */
@OptIn(ExperimentalTextApi::class)
fun sora(weight: Int): Font = Font(
    R.font.sora,
    weight = FontWeight(weight),
    variationSettings = FontVariation.Settings(FontVariation.weight(weight)),
)
