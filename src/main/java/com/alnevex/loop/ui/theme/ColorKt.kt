/*
 * Fixed colour constants; the last two supply primary and onPrimary to the app's Material 3
 * palettes.
 */
package com.alnevex.loop.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val alnevexPrimaryColor = Color(0xFF005AFF)
val AlnevexOnPrimary = Color(0xFFFAF9F6)
