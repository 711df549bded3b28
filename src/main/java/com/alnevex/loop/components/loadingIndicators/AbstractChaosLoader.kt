package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Loading animation of drifting rings and dots. One value wanders between 0 and 1 at random
 * speeds (animateAbstractChaosLoader); the rings' sizes and the dots' places on them follow it.
 * The size comes from the modifier.
 */
@Composable
fun AbstractChaosLoader(modifier: Modifier = Modifier) {
    val chaos = remember { Animatable(0.5f) }
    LaunchedEffect(Unit) {
        animateAbstractChaosLoader(chaos)
    }
    val colors = listOf(
        MaterialTheme.colorScheme.primary,
        Color(0xFF01D18F),
        MaterialTheme.colorScheme.tertiary
    )
    Canvas(modifier = modifier) {
        val value = chaos.value
        val maxRadius = min(size.width, size.height) / 2f
        colors.forEachIndexed { index, color ->
            // Each ring answers the shared value with its own phase, so they never move together.
            val phase = value * 2f * PI.toFloat() + index * 2f * PI.toFloat() / colors.size
            val ringRadius = maxRadius * (0.35f + 0.2f * index + 0.1f * sin(phase))
            drawCircle(
                color = color.copy(alpha = 0.35f),
                radius = ringRadius,
                style = Stroke(width = maxRadius * 0.04f)
            )
            val dot = Offset(
                x = center.x + ringRadius * cos(phase * (index + 1)),
                y = center.y + ringRadius * sin(phase * (index + 1))
            )
            drawCircle(color = color, radius = maxRadius * 0.06f, center = dot)
        }
    }
}
