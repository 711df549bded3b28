/*
 * Renders one tab label, white when selected and in the theme's onSurface color otherwise.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Label and selection are fixed at construction; callers build an instance and call invoke() to
 * draw it.
 */
class TabTextContent (
    private val tab: String,
    private val isSelected: Boolean
)
{
    @Composable
    operator fun invoke()
    {
        val textColor = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface
        Text(
            text = tab,
            color = textColor,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
