/*
 * Holds what Gson reads from a JSON object with a start time, a list of locations, the last
 * location, loop and user ids, timestamps and an id, each property bound to its JSON key by
 * SerializedName.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so on the JVM Kotlin also emits a no-argument constructor; each
 * location is a list of strings.
 */
data class StartNannyTimeTracker(
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("locations")
    val locations: List<List<String>> = emptyList(),
    @SerializedName("lastLocation")
    val lastLocation: List<String>? = emptyList(),
    @SerializedName("loop_id")
    val loopId: Int? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Int? = null,
)
