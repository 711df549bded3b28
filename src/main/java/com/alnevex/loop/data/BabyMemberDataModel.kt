/*
 * Holds a baby member's profile and latest feeding, diaper and nap details, all as nullable fields
 * defaulting to null so an empty instance can be created.
 */
package com.alnevex.loop.data

import com.alnevex.loop.firestore.AgeCalculator

data class BabyMemberDataModel(
    var id: String? = null,
    var name: String? = null,
    var photoUrl: String? = null,
    var babyAge: String? = null,
    var ageDetails: AgeCalculator.DetailedAgeResult? = null,
    var lastFedTime: String? = null,
    var lastFedQuantity: String? = null,
    var lastDiaperChangeTime: String? = null,
    var lastDiaperChangeType: String? = null,
    var lastNapTime: String? = null,
)
