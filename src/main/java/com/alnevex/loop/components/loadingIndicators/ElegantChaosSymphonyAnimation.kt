/*
 * Advances a phase Animatable by one full turn per leg, forever, at a random pace, until its
 * coroutine is cancelled.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlin.math.PI
import kotlin.random.Random

internal suspend fun animateElegantChaosSymphony(phase: Animatable<Float, AnimationVector1D>){
    while (true) {
        // Adding 2π keeps the sine and cosine of the phase matching at each leg boundary while the
        // raw value climbs, e.g. 0, 6.28, 12.57.
        val nextPhase = phase.value + 2 * PI.toFloat()
        val duration = Random.nextInt(5000, 15001)
        phase.animateTo(
            targetValue = nextPhase,
            animationSpec = tween(durationMillis = duration, easing = FastOutSlowInEasing)
        )
    }
}
