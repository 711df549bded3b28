// Stand-in for LocationServices of play-services-location: the served library's fused provider
// talks to the Google Play services app, which these machines lack, so its updates never come.
// This one hands out a FusedLocationProviderClient fed by Android's own LocationManager (under
// Robolectric: shadowOf(locationManager).simulateLocation(...)). Only the entry points the app
// calls are here; the real classes of the library (LocationRequest, LocationResult, ...) are used.
package com.google.android.gms.location

import android.app.Activity
import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
        LocationManagerFusedClient(activity.applicationContext)

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        LocationManagerFusedClient(context.applicationContext ?: context)
}
