package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The nested "user" of a loop member row. The id is text. Room also stores it as JSON through
 * DataConverter (Moshi), which uses the property names.
 */
data class CircleUser(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
)
