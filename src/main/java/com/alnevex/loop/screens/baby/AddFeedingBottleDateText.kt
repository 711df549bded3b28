package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Column content that shows feedingDate exactly as given, with 16dp horizontal and 12dp vertical
 * padding.
 */
@Composable
fun ColumnScope.AddFeedingBottleDateText(
    feedingDate: String,
) {
    Text(
        text = feedingDate,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
    )
}
