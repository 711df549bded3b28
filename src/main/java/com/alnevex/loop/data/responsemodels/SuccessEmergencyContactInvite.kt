/*
 * Gson response model for an emergency contact invite, holding a single link string.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class SuccessEmergencyContactInvite(
    @SerializedName("link")
    var link: String
)
