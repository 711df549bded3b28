package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Column content that shows feedingStartTime unformatted. It uses the same padding as
 * AddFeedingBottleDateText.
 */
@Composable
fun ColumnScope.AddFeedingBottleStartTimeText(
    feedingStartTime: String,
) {
    Text(
        text = feedingStartTime,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
    )
}
