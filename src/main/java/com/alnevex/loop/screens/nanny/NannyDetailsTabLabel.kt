/*
 * Draws one tab's title for the nanny details tab row: white text when the tab is selected and the
 * theme's onSurface color otherwise, in bodyMedium at normal weight either way.
 */
package com.alnevex.loop.screens.nanny

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun NannyDetailsTabLabel(
    isSelected: Boolean,
    tab: String,
) {
    Text(
        text = tab,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Normal,
        color =
            if (isSelected) {
                Color.White
            } else {
                MaterialTheme.colorScheme.onSurface
            },
    )
}
