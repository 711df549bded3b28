// Stand-in for the Places SDK for Android, which no package registry here serves. IntentBuilder makes the Intent that
// asks for a place search (it carries the mode and the fields wanted; no activity of the stand-in handles it), and
// getPlaceFromIntent reads the place out of the result data, which PlaceRegistry.autocompleteResult makes.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    const val ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE"
    internal const val EXTRA_MODE = "places.mode"
    internal const val EXTRA_FIELDS = "places.fields"
    internal const val EXTRA_NAME = "places.name"
    internal const val EXTRA_ADDRESS = "places.address"
    internal const val EXTRA_LAT = "places.lat"
    internal const val EXTRA_LNG = "places.lng"

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        fun build(context: Context): Intent = Intent(ACTION)
            .putExtra(EXTRA_MODE, mode.name)
            .putStringArrayListExtra(EXTRA_FIELDS, ArrayList(fields.map { it.name }))
    }

    fun getPlaceFromIntent(intent: Intent): Place = Place(
        name = intent.getStringExtra(EXTRA_NAME),
        address = intent.getStringExtra(EXTRA_ADDRESS),
        latLng = if (intent.hasExtra(EXTRA_LAT)) {
            LatLng(intent.getDoubleExtra(EXTRA_LAT, 0.0), intent.getDoubleExtra(EXTRA_LNG, 0.0))
        } else null
    )
}
