/*
 * Carries a user's id, name and two photo URLs read by Gson from snake_case keys; every field
 * defaults to null when its key is absent.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

data class UserIdNanny(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name:String?= null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("profile_photo_url")
    var profilePhotoUrl: String? = null

)
