/*
 * Groups places, parking spots and a meetup from one JSON payload; each part is nullable.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class AllPlacesDataModel(
    @SerializedName("place")
    var place: List<PlacesDataModel>?,
    @SerializedName("parking")
    var parking: List<ParkingDataModel>?,
    @SerializedName("meetup")
    var meetup: MeetupResponse?,
)
