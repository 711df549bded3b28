// Stand-in for the Places SDK for Android, which no package registry here serves. The request and response of
// PlacesClient.findCurrentPlace: the request names the fields wanted, the response lists the places nearest first.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceLikelihood

class FindCurrentPlaceRequest private constructor(val placeFields: List<Place.Field>) {
    companion object {
        fun newInstance(placeFields: List<Place.Field>) = FindCurrentPlaceRequest(placeFields)
    }
}

class FindCurrentPlaceResponse internal constructor(val placeLikelihoods: List<PlaceLikelihood>)
