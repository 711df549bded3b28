/*
 * Holds one member record as Gson reads it from a JSON response, with each property bound to its
 * JSON key through @SerializedName. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor that Gson can use, and keys missing from the JSON keep their defaults.
 * Most fields default to null, while user, babyData and parents start as an empty LoopUserV2, an
 * empty BabyDataWithAge and an empty list. As a data class with var properties, instances compare
 * by value and can be changed after parsing.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Flag-like fields come in the JSON types declared here: isAdmin and isCharging as String,
 * isSignedContract and isLocked as Int, and isNanny and isParent as Boolean, so callers must read
 * each one in its own form. Coordinates and battery level are also kept as strings, and babyData
 * is filled from the JSON key prevBabyData.
 */
data class LoopMemberV2(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("team_id")
    var teamId: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("isAdmin")
    var isAdmin: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null,
    @SerializedName("isSignedContract")
    var isSignedContract: Int? = null,
    @SerializedName("job_title")
    var jobTitle: String? = null,
    @SerializedName("isLocked")
    var isLocked: Int? = null,
    @SerializedName("lockedReason")
    var lockedReason: String? = null,
    @SerializedName("userType")
    var userType: String? = null,
    @SerializedName("user")
    var user: LoopUserV2? = LoopUserV2(),
    @SerializedName("stepCount")
    var stepCount: Int? = null,
    @SerializedName("todoCount")
    var todoCount: Int? = null,
    @SerializedName("current_lat")
    var currentLat: String? = null,
    @SerializedName("current_long")
    var currentLong: String? = null,
    @SerializedName("shared_location")
    var sharedLocation: String? = null,
    @SerializedName("BatteryPercentage")
    var batteryPercentage: String? = null,
    @SerializedName("isCharging")
    var isCharging: String? = null,
    @SerializedName("shared_location_updated_at")
    var sharedLocationUpdatedAt: String? = null,
    @SerializedName("currentlyAt")
    var currentlyAt: String? = null,
    @SerializedName("isNanny")
    var isNanny: Boolean? = null,
    @SerializedName("isParent")
    var isParent: Boolean? = null,
    @SerializedName("babies")
    var babies: List<String>? = null,
    @SerializedName("profile")
    var profile: String? = null,
    @SerializedName("birthTime")
    var birthTime: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("loop_id")
    var loopId: Int? = null,
    @SerializedName("parent1")
    var parent1: Int? = null,
    @SerializedName("parent2")
    var parent2: Int? = null,
    @SerializedName("weight")
    var weight: Int? = null,
    @SerializedName("sleepCount")
    var sleepCount: Int? = null,
    @SerializedName("feedCount")
    var feedCount: Int? = null,
    @SerializedName("diaperCount")
    var diaperCount: Int? = null,
    @SerializedName("weightCount")
    var weightCount: Int? = null,
    @SerializedName("prevBabyData")
    var babyData: BabyDataWithAge? = BabyDataWithAge(),
    @SerializedName("parents")
    var parents: ArrayList<Parents> = arrayListOf(),
)
