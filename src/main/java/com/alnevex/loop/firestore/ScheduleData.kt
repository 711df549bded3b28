/*
 * Holds one baby entry in Firestore form: a baby id, strings for feeding, diaper, weight and
 * timing details, an AI-generated flag and an activities list. Every property has a default, which
 * gives Firestore's object mapping the no-argument constructor it needs, and fields left unset
 * read as empty strings or an empty list.
 */
package com.alnevex.loop.firestore

import com.google.firebase.firestore.PropertyName

/**
 * The get and set targets on babyId and isAIGenerated fix their stored keys for both reads and
 * writes.
 */
data class ScheduleData(
    @get:PropertyName("baby_id")
    @set:PropertyName("baby_id")
    var babyId: Int = 0,

    @PropertyName("feedStartTime")
    val feedStartTime : String = "",

    @PropertyName("feedingAmount")
    val feedingAmount : String = "",

    @PropertyName("milkType")
    val milkType : String = "",

    @PropertyName("duration")
    val duration : String = "",

    @PropertyName("feedingType")
    val feedingType : String = "",

    @PropertyName("foodType")
    val foodType : String = "",

    @PropertyName("endTime")
    val endTime: String = "",

    // Flag to indicate if this schedule was AI-generated
    @get:PropertyName("isAIGenerated")
    @set:PropertyName("isAIGenerated")
    var isAIGenerated: Boolean = false,

    @PropertyName("notes")
    val notes: String = "",

    @PropertyName("startTime")
    val startTime: String = "",

    @PropertyName("diaperType")
    val diaperType: String = "",

    @PropertyName("changedTime")
    val changedTime: String = "",

    @PropertyName("weight")
    val weight: String = "",

    @PropertyName("activities")
    val activities: List<String> = emptyList(),
)
