package com.alnevex.loop.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared spacing: paddings around card content, the gap between items in a row or column, and
 * the size of the square leading image of a list card.
 */
val PaddingLarge: Dp = 24.dp
val PaddingMedium: Dp = 16.dp
val SpacingSmall: Dp = 8.dp
val SquircleSize: Dp = 48.dp
