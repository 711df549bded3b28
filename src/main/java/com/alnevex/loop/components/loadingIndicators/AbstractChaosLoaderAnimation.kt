/*
 * Moves a Float Animatable endlessly between random targets, each leg starting from wherever the
 * last one stopped; it returns only when the calling coroutine is cancelled, which interrupts the
 * running animateTo.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlin.random.Random

internal suspend fun animateAbstractChaosLoader(animatable: Animatable<Float, AnimationVector1D>) {
    while (true) {
        val randomTarget = Random.nextFloat()
        // The upper bound is exclusive, so durations run from 3000 to 8499 ms.
        val randomDuration = Random.nextInt(3000, 8500)
        animatable.animateTo(
            targetValue = randomTarget,
            animationSpec = tween(
                durationMillis = randomDuration,
                easing = LinearOutSlowInEasing
            )
        )
    }
}
