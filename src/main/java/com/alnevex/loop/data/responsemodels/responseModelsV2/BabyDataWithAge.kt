/*
 * Gson fills this summary of a baby's weight, age and latest feed, nap and diaper change; every
 * value is a nullable unparsed string.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class BabyDataWithAge(

	@SerializedName("weight")
	var weight: String? = null,

	@SerializedName("lastFedTime")
	var lastFedTime: String? = null,

	@SerializedName("lastNapTime")
	var lastNapTime: String? = null,

	@SerializedName("lastNapTimeEnd")
	var lastNapTimeEnd: String? = null,

	@SerializedName("lastNapTimeStart")
	var lastNapTimeStart: String? = null,

	@SerializedName("lastFedQuantity")
	var lastFedQuantity: String? = null,

	@SerializedName("lastDiaperChangeTime")
	var lastDiaperChangeTime: String? = null,

	@SerializedName("lastDiaperChangeType")
	var lastDiaperChangeType: String? = null,

	@SerializedName("age")
	var age: String? = null
)
