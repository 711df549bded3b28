package com.alnevex.loop.data.responsemodels.responseModelsV2

import com.google.gson.annotations.SerializedName

/**
 * The three photo fields read three separate JSON keys, and none is filled in from another.
 */
data class TodoAssignee(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("profile_photo_path")
    var profilePhotoPath:String? = null,
    @SerializedName("profile_photo_url")
    var profilePhotoUrl:String? = null,
    @SerializedName("photo_url")
    var photoUrl:String? = null,
)
