/*
 * Holds one emergency contact parsed from JSON by Gson, with each property bound to the exact,
 * case-sensitive key named in its SerializedName annotation.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the payload stays null;
 * userId is an Int, while assignedUserId, teamId and the coordinates arrive as strings.
 */
data class EmergencyContact(
    @SerializedName("id"                 ) var id                 : Int?    = null,
    @SerializedName("PhoneNumber"        ) var phoneNumber        : String? = null,
    @SerializedName("ContactName"        ) var contactName        : String? = null,
    @SerializedName("status"             ) var status             : String? = null,
    @SerializedName("assigned_user_id"   ) var assignedUserId     : String? = null,
    @SerializedName("user_id"    ) var userId     : Int? = null,
    @SerializedName("team_id"            ) var teamId             : String? = null,
    @SerializedName("created_at"         ) var createdAt          : String? = null,
    @SerializedName("updated_at"         ) var updatedAt          : String? = null,
    @SerializedName("activateEmergency"  ) var activateEmergency  : String? = null,
    @SerializedName("Latitude"           ) var Latitude           : String? = null,
    @SerializedName("Longitude"          ) var Longitude          : String? = null,
    @SerializedName("country_code"       ) var countryCode        : String? = null
)
