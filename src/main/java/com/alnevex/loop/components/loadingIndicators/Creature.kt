/*
 * Holds one creature's mutable position, velocity, size, color and integer species.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class Creature(
    var position: Offset,
    var velocity: Offset,
    var size: Float,
    var color: Color,
    var species: Int
)
