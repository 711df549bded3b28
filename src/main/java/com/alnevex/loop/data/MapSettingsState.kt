/*
 * Uses the MapStyle enum; unlike MapSettingsEntity, both toggles default to true.
 */
package com.alnevex.loop.data

data class MapSettingsState(
    val mapStyle: MapStyle = MapStyle.NORMAL,
    val isTrafficEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true
)
