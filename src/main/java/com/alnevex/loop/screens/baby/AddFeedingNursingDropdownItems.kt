package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Two menu items in a fixed order: the first ("ml") calls onSelectMl and the second ("oz")
 * onSelectOz.
 */
@Composable
fun ColumnScope.AddFeedingNursingMenuItems(
    onSelectMl: () -> Unit,
    onSelectOz: () -> Unit,
) {
    DropdownMenuItem(
        text = { Text(text = "ml") },
        onClick = onSelectMl,
    )
    DropdownMenuItem(
        text = { Text(text = "oz") },
        onClick = onSelectOz,
    )
}
