/*
 * Holds one movement sample: speed, its validity flag, distance and km/h.
 */
package com.alnevex.loop.location

data class MovementData(
    val speed: Float = 0f,
    val hasSpeed: Boolean = false,
    val distanceFromLast: Float = 0f,
    val speedKmh: Int = 0
)
