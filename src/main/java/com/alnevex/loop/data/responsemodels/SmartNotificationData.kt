/*
 * Groups the places, drive and battery notification lists of one response, with the battery list
 * read from the JSON key battry.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class SmartNotificationData(
    @SerializedName("places")
    var places: List<PlacesNotificationModel> = emptyList(),
    @SerializedName("drive")
    var drive: List<DriveNotificationModel> = emptyList(),
    @SerializedName("battry")
    var battery: List<BatteryNotificationModel> = emptyList(),
)
