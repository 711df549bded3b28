/*
 * Holds a user's id, name and photo URL, filled in by Gson from JSON.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

data class ParentUserId(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("photo_url") var photoUrl: String? = null,
)
