/*
 * Pulses a Float Animatable: it first rises to 1 from whatever value it holds, then alternates 0
 * and 1 forever, each leg lasting a random 1000 to 3000 ms.
 */
package com.alnevex.loop.components.loadingIndicators

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlin.random.Random

internal suspend fun animateQuantumNebulaPulse(
    animatable: Animatable<Float, AnimationVector1D>
) {
    // Apply a pulse effect

    animatable.animateTo(targetValue = 1f, tween(Random.nextInt(1000, 3001), easing = FastOutSlowInEasing))
    // After the first rise the value sits at 1, so each pass falls and then rises again.
    while (true) {
        animatable.animateTo(targetValue = 0f,
            tween(Random.nextInt(1000, 3001), easing = FastOutSlowInEasing))
        animatable.animateTo(targetValue = 1f,
            tween(Random.nextInt(1000, 3001), easing = FastOutSlowInEasing))
    }

}
