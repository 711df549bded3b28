/*
 * Classifies a speed reading into a movement type with a fixed confidence and smoothing window.
 */
package com.alnevex.loop.location

private enum class MovementType {
    STATIONARY, WALKING, DRIVING
}

private data class MovementPattern(
    val type: MovementType,
    val confidence: Float,
    val smoothingWindow: Int
) {
    companion object {
        // Cap maximum window
        fun fromSpeed(speed: Float): MovementPattern = when {
            // Thresholds are tested in order, so 1.5 gives WALKING with window 7; coerceAtMost(10)
            // leaves each constant unchanged.
            speed < 0.3f -> MovementPattern(MovementType.STATIONARY, 0.95f, 5.coerceAtMost(10))
            speed < 2.0f -> MovementPattern(MovementType.WALKING, 0.85f, 7.coerceAtMost(10))
            else -> MovementPattern(MovementType.DRIVING, 0.75f, 10.coerceAtMost(10))
        }
    }
}
