package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * One parking spot. "user_id" holds the user who saved it as a nested object. created_at is
 * "yyyy-MM-dd HH:mm:ss". Not every field has a default, so Gson skips the constructor and absent
 * keys stay null.
 */
data class ParkingDataModel(
    @SerializedName("id")
    var id: String,
    @SerializedName("user_id")
    var userId: UserId,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("meterNotification")
    var meterNotification: String,
    @SerializedName("place")
    var place: String? = null,
    @SerializedName("created_at")
    var created_at: String? = null,
    @SerializedName("meterDueTime")
    var meterDueTime: String? = null,
    @SerializedName("note")
    var note: String? = null,
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("long")
    var long: String? = null,
)
