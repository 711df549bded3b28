/*
 * Groups driving counters with the contact list from one success payload.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * The contact list defaults to empty, so an absent key still yields an iterable list.
 */
data class EmergencyContactsData(
    @SerializedName("totaldrive"  ) var totaldrive  : Int?    = null,
    @SerializedName("totaldriven" ) var totaldriven : Int?    = null,
    @SerializedName("topspeed"    ) var topspeed    : Int?    = null,
    @SerializedName("totalalert"  ) var totalalert  : Int?    = null,
    @SerializedName("contact"     ) var contact     : ArrayList<EmergencyContact> = arrayListOf()

)
