// Stand-in for the Places SDK for Android, which no package registry here serves. findCurrentPlace needs a location
// permission (SecurityException otherwise) and answers with every place registered in PlaceRegistry, ordered by
// distance from the device's newest last known location (from LocationManager); the Task fails when the device has
// no known location.
package com.google.android.libraries.places.api.net

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.PlaceRegistry
import com.google.android.libraries.places.api.model.PlaceLikelihood

class PlacesClient internal constructor(private val context: Context) {

    fun findCurrentPlace(request: FindCurrentPlaceRequest): Task<FindCurrentPlaceResponse> {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) throw SecurityException("ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION is required")

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val here = locationManager.allProviders
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: return Tasks.forException(IllegalStateException("The device has no known location"))

        val likelihoods = PlaceRegistry.all()
            .sortedBy {
                val result = FloatArray(1)
                Location.distanceBetween(here.latitude, here.longitude, it.latLng.latitude, it.latLng.longitude, result)
                result[0]
            }
            .map { PlaceLikelihood(PlaceRegistry.placeOf(it, request.placeFields)) }
        return Tasks.forResult(FindCurrentPlaceResponse(likelihoods))
    }
}
