package com.alnevex.loop.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A primary-coloured dot inside a ring that swells and fades, repeating every second. Its size
 * comes from the modifier, 48dp when the modifier sets none.
 */
@Composable
fun PulsatingCircleLoader(modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    val transition = rememberInfiniteTransition(label = "pulsatingCircle")
    val pulse by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "pulse"
    )
    Canvas(modifier = modifier.size(48.dp)) {
        val maxRadius = min(size.width, size.height) / 2f
        // The ring grows from half to the full radius while it fades out.
        drawCircle(
            color = color.copy(alpha = (1f - pulse) * 0.5f),
            radius = maxRadius * (0.5f + 0.5f * pulse)
        )
        drawCircle(color = color, radius = maxRadius * 0.45f)
    }
}

/**
 * Three dots circling a centre dot at different speeds, in the primary colour, 80dp square.
 */
@Composable
fun OrbitalLoader(modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    val transition = rememberInfiniteTransition(label = "orbitalLoader")
    val angle by transition.animateFloat(
        initialValue = 0f,
        // Ten turns per cycle, so every orbit speed below ends the cycle on a whole turn.
        targetValue = 3600f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 16000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "angle"
    )
    Canvas(modifier = modifier.size(80.dp)) {
        val radius = min(size.width, size.height) / 2f
        drawCircle(color = color, radius = radius * 0.14f)
        // Each orbit is wider, slower and fainter than the one inside it.
        listOf(0.45f to 1.5f, 0.7f to 1f, 0.92f to 0.6f).forEachIndexed { index, (orbit, speed) ->
            val radians = Math.toRadians((angle * speed + index * 120f).toDouble())
            val position = Offset(
                x = center.x + (radius * orbit * cos(radians)).toFloat(),
                y = center.y + (radius * orbit * sin(radians)).toFloat()
            )
            drawCircle(
                color = color.copy(alpha = 1f - index * 0.25f),
                radius = radius * 0.08f,
                center = position
            )
        }
    }
}

