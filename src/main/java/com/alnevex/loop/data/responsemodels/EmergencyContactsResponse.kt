/*
 * Top-level JSON envelope that nests EmergencyContactsData under the "success" key.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class EmergencyContactsResponse(
    @SerializedName("success"       ) var success     : EmergencyContactsData? = EmergencyContactsData()

)
