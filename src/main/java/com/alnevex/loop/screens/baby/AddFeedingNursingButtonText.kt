package com.alnevex.loop.screens.baby

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content for a button label that shows buttonText unchanged.
 */
@Composable
fun RowScope.AddFeedingNursingButtonLabel(
    buttonText: String,
) {
    Text(text = buttonText)
}
