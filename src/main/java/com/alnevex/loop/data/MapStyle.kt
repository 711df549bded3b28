/*
 * Four map display styles, with NORMAL as the MapSettingsState default.
 */
package com.alnevex.loop.data

enum class MapStyle {
    NORMAL, SATELLITE, HYBRID, TERRAIN
}
