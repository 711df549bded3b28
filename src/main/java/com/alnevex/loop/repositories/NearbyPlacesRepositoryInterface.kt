/*
 * Declares the contract for initializing the Places SDK with an API key and finding places near
 * the device.
 */
package com.alnevex.loop.repositories

import com.google.android.libraries.places.api.model.Place

interface NearbyPlacesRepositoryInterface {

    suspend fun initializePlaces(apiKey: String): Boolean

    suspend fun findNearbyPlaces(fields: List<Place.Field>): List<Place>

    fun isInitialized(): Boolean
}
