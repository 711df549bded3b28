/*
 * Immutable named place whose latitude and longitude are stored as strings, not numbers.
 */
package com.alnevex.loop.data

data class SavedPlaceForMap (
    val id: String,
    val name: String,
    val latitude: String,
    val longitude: String
)
