/*
 * Swings a Float Animatable forever between random targets in [-1, 1), each over a random 1000 to
 * 3000 ms, until the calling coroutine is cancelled.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlin.random.Random

internal suspend fun animateQuantumChaos(
    animatable: Animatable<Float, AnimationVector1D>
) {
    while (true) {
        // nextFloat gives [0, 1), and times 2 minus 1 maps it onto [-1, 1), e.g. 0.25 becomes
        // -0.5.
        val target = Random.nextFloat() * 2 - 1
        val duration = Random.nextInt(1000, 3001)
        animatable.animateTo(
            targetValue = target,
            animationSpec = tween(
                durationMillis = duration,
                easing = FastOutSlowInEasing
            )
        )
    }
}
