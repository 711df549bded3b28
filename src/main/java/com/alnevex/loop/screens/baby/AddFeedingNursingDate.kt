/*
 * Shows a date string exactly as given, with no parsing or formatting, as a single padded Text.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The ColumnScope receiver means this can only be called from inside a Column.
 */
@Composable
fun ColumnScope.AddFeedingNursingDate(feedingDate: String) {
  Text(
    text = feedingDate,
    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
  )
}
