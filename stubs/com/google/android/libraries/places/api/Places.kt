// Stand-in for the Places SDK for Android (com.google.android.libraries.places), which no package registry here
// serves. Places is its entry point: initialize records that a key was given, createClient hands out a client that
// answers from the places registered in PlaceRegistry.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var initialized = false

    fun initialize(context: Context, apiKey: String) {
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    fun createClient(context: Context): PlacesClient {
        check(initialized) { "Places must be initialized first" }
        return PlacesClient(context.applicationContext ?: context)
    }
}
