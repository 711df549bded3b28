/*
 * Builds the app's type. A FontFamily maps the six bundled font files to the Light, Normal and
 * Bold weights, each upright and italic. A Material 3 Typography then takes each of its fifteen
 * default styles and swaps only the font family. Text that asks for a weight the family lacks,
 * such as SemiBold, is drawn with one of these three weights, chosen by Compose's font matching.
 */
package com.alnevex.loop.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.alnevex.loop.R

/**
 * The app's font (res/font/alnevex_*) in its three weights, each with an italic.
 */
val AlnevexFontFamily = FontFamily(
        Font(R.font.alnevex_light, FontWeight.Light),
        Font(R.font.alnevex_lightitalic, FontWeight.Light, FontStyle.Italic),
        Font(R.font.alnevex_regular, FontWeight.Normal),
        Font(R.font.alnevex_regularitalic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.alnevex_bold, FontWeight.Bold),
        Font(R.font.alnevex_bolditalic, FontWeight.Bold, FontStyle.Italic)
)

/**
 * One default Typography is read for all fifteen copies, so each style keeps Material's size, line
 * height, weight and letter spacing. It stays private so screens use AlnevexTypography instead of
 * the plain defaults.
 */
private val defaultTypography = Typography()

/**
 * The Material 3 type scale with every style set in the app's font; sizes and weights stay the
 * Material defaults.
 */
val AlnevexTypography = Typography(
        displayLarge = defaultTypography.displayLarge.copy(fontFamily = AlnevexFontFamily),
        displayMedium = defaultTypography.displayMedium.copy(fontFamily = AlnevexFontFamily),
        displaySmall = defaultTypography.displaySmall.copy(fontFamily = AlnevexFontFamily),
        headlineLarge = defaultTypography.headlineLarge.copy(fontFamily = AlnevexFontFamily),
        headlineMedium = defaultTypography.headlineMedium.copy(fontFamily = AlnevexFontFamily),
        headlineSmall = defaultTypography.headlineSmall.copy(fontFamily = AlnevexFontFamily),
        titleLarge = defaultTypography.titleLarge.copy(fontFamily = AlnevexFontFamily),
        titleMedium = defaultTypography.titleMedium.copy(fontFamily = AlnevexFontFamily),
        titleSmall = defaultTypography.titleSmall.copy(fontFamily = AlnevexFontFamily),
        bodyLarge = defaultTypography.bodyLarge.copy(fontFamily = AlnevexFontFamily),
        bodyMedium = defaultTypography.bodyMedium.copy(fontFamily = AlnevexFontFamily),
        bodySmall = defaultTypography.bodySmall.copy(fontFamily = AlnevexFontFamily),
        labelLarge = defaultTypography.labelLarge.copy(fontFamily = AlnevexFontFamily),
        labelMedium = defaultTypography.labelMedium.copy(fontFamily = AlnevexFontFamily),
        labelSmall = defaultTypography.labelSmall.copy(fontFamily = AlnevexFontFamily)
)
