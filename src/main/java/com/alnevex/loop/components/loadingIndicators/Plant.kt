/*
 * Holds one plant's mutable position, size and color.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class Plant(
    var position: Offset,
    var size: Float,
    var color: Color
)
