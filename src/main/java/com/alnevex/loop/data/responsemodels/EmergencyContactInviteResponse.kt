/*
 * Maps the "success" object of an emergency-contact invite reply into a typed field for Gson.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class EmergencyContactInviteResponse(
    @SerializedName("success"       ) var successEmergencyContactInvite     : SuccessEmergencyContactInvite = SuccessEmergencyContactInvite("")

)
