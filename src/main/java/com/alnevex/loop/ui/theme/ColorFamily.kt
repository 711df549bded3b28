/*
 * Groups a colour with its content colour, plus a container colour with its own content colour.
 */
package com.alnevex.loop.ui.theme

import androidx.compose.ui.graphics.Color

data class ColorFamily (
        val color: Color,
        val onColor: Color,
        val colorContainer: Color,
        val onColorContainer: Color
)
