/*
 * Wraps SuccessLocationSharing under "success", starting from a fresh default instance rather than
 * null.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class LocationSharingDataModel(
    @SerializedName("success")
    var success: SuccessLocationSharing? = SuccessLocationSharing()
)
