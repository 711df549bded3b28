/*
 * Coordinates are kept as strings; speed defaults to null and hasSpeed to false.
 */
package com.alnevex.loop.data

data class LocationDetails(
    val longitude: String,
    val latitude: String,
    val hasSpeed: Boolean? = false,
    val speed: String? = null,
)
