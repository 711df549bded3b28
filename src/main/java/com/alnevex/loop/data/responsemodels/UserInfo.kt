/*
 * Gson model of a user summary, where id and name are declared non-null and the three photo fields
 * may be null.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val id:Int,
    val name:String,
    @SerializedName("photo_url")
    val photoUrl:String?,
    @SerializedName("profile_photo_path")
    val profilePhotoPath:String?,
    @SerializedName("profile_photo_url")
    val profilePhotoUrl:String?,
)
