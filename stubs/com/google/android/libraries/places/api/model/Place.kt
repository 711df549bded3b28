// Stand-in for the Places SDK for Android, which no package registry here serves. Place is one place found by the
// stand-in; a field that the request did not ask for is null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(
    val name: String?,
    val address: String?,
    val latLng: LatLng?
) {
    enum class Field { ID, NAME, ADDRESS, TYPES, LAT_LNG, ICON_URL }
}
