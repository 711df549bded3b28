/*
 * Gson response model that splits location sharing into other users' preferences and the current
 * user's entries.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class SuccessLocationSharing(
    @SerializedName("other")
    var otherUsersLocations: List<OtherUsersLocationPreference> = emptyList(),
    @SerializedName("current")
    var currentUser: List<CurrentUserLocationSharing> = emptyList(),
)
