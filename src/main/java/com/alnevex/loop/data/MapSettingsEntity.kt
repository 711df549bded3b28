/*
 * Stores the map type as a string defaulting to NORMAL; both toggles default to false.
 */
package com.alnevex.loop.data

data class MapSettingsEntity(
    val id: Int,
    val mapType: String = "NORMAL",
    val isTrafficEnabled: Boolean = false,
    val mapToolbarEnabled: Boolean = false
)
