/*
 * Top-level notification reply, where the success object carries the grouped lists and allSetting
 * holds the separate setting entries.
 */
package com.alnevex.loop.data.responsemodels

import com.google.gson.annotations.SerializedName

data class SmartNotificationResponse(
    @SerializedName("success")
    var success: SmartNotificationData? = SmartNotificationData(),
    @SerializedName("allSetting")
    var allSetting: List<AllSmartNotificationSetting> = emptyList(),

    )
