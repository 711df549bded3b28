/*
 * Swings a Float Animatable forever toward random targets in [-1, 1), each leg lasting a random
 * 2000 to 5000 ms, until its coroutine is cancelled.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlin.random.Random

internal suspend fun animateQuantumNebula(
    animatable: Animatable<Float, AnimationVector1D>
) {
    while (true) {
        val target = Random.nextFloat() * 2 - 1
        // The upper bound of nextInt is exclusive, so 5001 makes 5000 ms reachable.
        val duration = Random.nextInt(2000, 5001)
        animatable.animateTo(
            targetValue = target,
            animationSpec = tween(
                durationMillis = duration,
                easing = FastOutSlowInEasing
            )
        )
    }
}
