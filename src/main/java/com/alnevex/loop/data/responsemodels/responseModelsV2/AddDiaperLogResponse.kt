/*
 * Gson reads a logged diaper change's type, time, notes, ids and timestamps into this class, with
 * values kept as unparsed strings or ints.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class AddDiaperLogResponse(

	@SerializedName("baby_id")
	var babyId: String? = null,

	@SerializedName("diaperType")
	var diaperType: String? = null,

	@SerializedName("changedTime")
	var changedTime: String? = null,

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
