/*
 * Wraps content in a Material 3 theme whose colour scheme depends on the dark-mode flag and, when
 * dynamicTheme is true on Android 12 or later, on system-provided dynamic colours. Otherwise one
 * of two fixed schemes is used. Both fixed schemes set only primary and onPrimary from the brand
 * colours and leave the other roles at Material defaults. Typography comes from AlnevexTypography.
 */
package com.alnevex.loop.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

private val darkColorPaletteMaterialThree = darkColorScheme(
        primary = alnevexPrimaryColor,
        onPrimary = AlnevexOnPrimary
)

private val lightColorPaletteMaterialThree = lightColorScheme(
        primary = alnevexPrimaryColor,
        onPrimary = AlnevexOnPrimary
)

@Composable
fun LoopAppThemeNew(
        darkTheme: Boolean = isSystemInDarkTheme(),
        dynamicTheme: Boolean = true, //on Android 12+ colors auto themed based on user's wallpaper
        content: @Composable () -> Unit
) {
        // Wallpaper-based colours need Android 12 (API 31); older devices, or dynamicTheme false,
        // use the fixed palettes.
        val colors = when {
                (dynamicTheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) -> {
                        val context = LocalContext.current
                        if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
                }
                // This is reached when dynamic colours are off or unavailable; for example, dark
                // mode on API 30 gives the fixed dark palette.
                darkTheme -> darkColorPaletteMaterialThree
                else -> lightColorPaletteMaterialThree
        }


        MaterialTheme(
                colorScheme = colors,
                typography = AlnevexTypography,
                content = content
        )
}
