/*
 * Wraps the current loop details found under the JSON success key.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class CurrentLoopResponse(
    @SerializedName("success")
    var successCurrentLoop: SuccessCurrentLoop? = SuccessCurrentLoop()
)
