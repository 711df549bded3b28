/*
 * Drives a pull-to-refresh indicator from one Animatable fraction that can be snapped directly or
 * animated to the threshold or back to hidden.
 */
package com.alnevex.loop.screens.baby

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.material3.pulltorefresh.PullToRefreshState

/**
 * Pull-to-refresh state whose indicator springs to the threshold.
 */
class BabyLogScreenState : PullToRefreshState {
    /**
     * Starts at 0, the hidden position; all three overrides move this one value.
     */
    private val anim: Animatable<Float, AnimationVector1D> = Animatable(0.0f, Float.VectorConverter)

    public override val distanceFraction: Float
        get() = anim.value

    public override suspend fun animateToThreshold() {
        // A damping ratio of 0.2 is far below 1, so the indicator overshoots 1.0 and bounces
        // before settling.
        anim.animateTo(1.0f, spring(0.2f))
    }

    public override suspend fun animateToHidden() {
        anim.animateTo(0.0f)
    }

    public override suspend fun snapTo(targetValue: Float) {
        anim.snapTo(targetValue)
    }
}
