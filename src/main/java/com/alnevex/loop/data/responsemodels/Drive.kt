/*
 * Holds one drive as read by Gson, with each property filled from the JSON key in its
 * @SerializedName rather than from its Kotlin name, so locationArrayList reads "locationArr".
 * Because every parameter has a default, keys absent from the JSON keep null or an empty list.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Start and end times map from two separate key pairs: Int values from startTime/endTime and
 * String values from startTimeNew/endTimeNew.
 */
data class Drive (
        @SerializedName("url")
        var url:String? = null,
        @SerializedName("locationArr")
        var locationArrayList: List<LocationArrayList> = listOf(),
        @SerializedName("startTime")
        var startTime:Int? = null,
        @SerializedName("endTime")
        var endTime:Int? = null,
        @SerializedName("TotalDrive")
        var TotalDrive:String? = null,
        @SerializedName("endTimeNew")
        var endTimeNew:String? = null,
        @SerializedName("startTimeNew")
        var startTimeNew:String? = null,
        @SerializedName("MaxSpeed")
        var MaxSpeed:Int? = null,
        @SerializedName("driveTime")
        var driveTime:Int? = null,
        @SerializedName("maxCount")
        var maxCount:Int? = null,
        @SerializedName("speed")
        var speed: List<Speed> = listOf()
)
