package com.alnevex.loop.location

/**
 * One position fix in degrees, as carried by LocationState.Success.
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double
)
