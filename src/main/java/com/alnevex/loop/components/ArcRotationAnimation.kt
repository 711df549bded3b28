package com.alnevex.loop.components

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * Both arcs run 1000 ms with Restart, so they stay 180° apart. When both reset at once, the angles
 * go from 180 and 360 to 0 and 180, the same two positions, so the loop shows no jump. With its
 * delay the pulse takes 1100 ms per direction, so it drifts against the arcs.
 */
@Composable
fun ArcRotationAnimation(infiniteTransition: InfiniteTransition) {
    // colorScheme is a composable getter, and the Canvas draw lambda is not composable.
    val primaryColor = MaterialTheme.colorScheme.primary  // Store the color outside of DrawScope

    // First arc (0° to 180°)
    val arcRotation1 = infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 180f,
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
            ),
            label = ""
    )

    // Second arc (180° to 360°)
    val arcRotation2 = infiniteTransition.animateFloat(
            initialValue = 180f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
            ),
            label = ""
    )

    // Green circle size animation (Expand/Shrink)
    val circleSize = infiniteTransition.animateFloat(
            initialValue = 50f, // Starting size of the green circle
            targetValue = 80f, // Maximum size of the green circle
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, delayMillis = 100, easing = FastOutLinearInEasing),
                    repeatMode = RepeatMode.Reverse
            ),
            label = ""
    )

    // Animated values are read only inside the draw lambda, so each frame redraws without
    // recomposing.
    Canvas(
            modifier = Modifier
                    .padding(12.dp)
                    .size(80.dp)
    ) {
        // Later draws paint over earlier ones, so the gray circle goes first and stays behind the
        // arcs. Radii are pixels: at density 3 the canvas is 240 px, which a 120 px radius fills.
        // Light gray stationary circle behind
        drawCircle(
                color = Color.LightGray,
                radius = 120f, // Fixed size for the background circle
        )

        drawArc(
                // Use the precomputed primaryColor here
                color = primaryColor,
                startAngle = arcRotation1.value,
                sweepAngle = 90f,
                useCenter = false,
                style = Stroke(width = 10f, cap = StrokeCap.Round)
        )

        drawArc(
                color = primaryColor,
                startAngle = arcRotation2.value,
                sweepAngle = 90f,
                useCenter = false,
                style = Stroke(width = 10f, cap = StrokeCap.Round)
        )

        // Green pulsating circle inside
        drawCircle(
                color = primaryColor,
                radius = circleSize.value, // Animated size
        )
    }
}
