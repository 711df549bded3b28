/*
 * Gson model of a parent's id, name, email and photo URL.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a JSON key that is absent stays null.
 */
data class Parents(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("profile_photo_url") var profilePhotoUrl: String? = null,
)
