// Stand-in for the Places SDK for Android, which no package registry here serves. This object is not part of the
// real library: it holds the places the stand-in knows (name, address, position). Other code registers places here;
// PlacesClient.findCurrentPlace answers by distance from the device's last known location, and autocompleteResult
// answers the Autocomplete widget's request by text, matching a place's name or address.
package com.google.android.libraries.places.api

import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete

object PlaceRegistry {
    internal class Entry(val name: String, val address: String, val latLng: LatLng)

    private val entries = mutableListOf<Entry>()

    @Synchronized
    fun register(name: String, address: String, latLng: LatLng) {
        entries += Entry(name, address, latLng)
    }

    @Synchronized
    fun clear() = entries.clear()

    @Synchronized
    internal fun all(): List<Entry> = entries.toList()

    /**
     * Plays the user of the Autocomplete widget: given the Intent the app built with Autocomplete.IntentBuilder and
     * the text typed, returns the result data for the first registered place whose name or address contains the text
     * (ignoring case), holding only the fields the request asked for; null when nothing matches.
     */
    fun autocompleteResult(request: Intent, query: String): Intent? {
        val entry = all().firstOrNull {
            it.name.contains(query.trim(), ignoreCase = true) || it.address.contains(query.trim(), ignoreCase = true)
        } ?: return null
        val fields = request.getStringArrayListExtra(Autocomplete.EXTRA_FIELDS).orEmpty().map { Place.Field.valueOf(it) }
        val place = placeOf(entry, fields)
        return Intent().apply {
            place.name?.let { putExtra(Autocomplete.EXTRA_NAME, it) }
            place.address?.let { putExtra(Autocomplete.EXTRA_ADDRESS, it) }
            place.latLng?.let {
                putExtra(Autocomplete.EXTRA_LAT, it.latitude)
                putExtra(Autocomplete.EXTRA_LNG, it.longitude)
            }
        }
    }

    internal fun placeOf(entry: Entry, fields: List<Place.Field>) = Place(
        name = entry.name.takeIf { Place.Field.NAME in fields },
        address = entry.address.takeIf { Place.Field.ADDRESS in fields },
        latLng = entry.latLng.takeIf { Place.Field.LAT_LNG in fields }
    )
}
