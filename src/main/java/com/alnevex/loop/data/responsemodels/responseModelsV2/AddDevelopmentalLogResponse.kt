/*
 * Gson reads a logged entry's activities, start time, notes, ids and timestamps into this class;
 * times stay as unparsed strings.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep an empty list or null.
 */
data class AddDevelopmentalLogResponse(

	@SerializedName("activities")
	var activities: List<String> = listOf(),

	@SerializedName("baby_id")
	var babyId: String? = null,

	@SerializedName("startTime")
	var startTime: String? = null,

	@SerializedName("notes")
	var notes: String? = null,

	@SerializedName("user_id")
	var userId: Int? = null,

	@SerializedName("updated_at")
	var updatedAt: String? = null,

	@SerializedName("created_at")
	var createdAt: String? = null,

	@SerializedName("id")
	var id: Int? = null
)
