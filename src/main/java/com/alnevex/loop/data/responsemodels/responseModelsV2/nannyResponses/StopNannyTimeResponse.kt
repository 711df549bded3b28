/*
 * Gson model for a JSON object carrying a record's id, start and end times, elapsed time, location
 * history, user and loop ids, hour totals and approval fields, each bound to its snake_case or
 * camelCase key by SerializedName. All properties are var, so an instance can be changed after
 * parsing. Hours, timesheet, approver and nanny ids arrive as strings, while isApproved and
 * isManual are integers.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.nannyResponses

import com.google.gson.annotations.SerializedName

/**
 * Unlike StartNannyTimeTracker, lastLocation here is non-null and defaults to an empty list; every
 * nullable field defaults to null.
 */
data class StopNannyTimeResponse(
    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("startTime")
    var startTime: String? = null,

    @SerializedName("endTime")
    var endTime: String? = null,

    @SerializedName("time")
    var time: String? = null,

    @SerializedName("locations")
    var locations: List<List<String>> = emptyList(),

    @SerializedName("lastLocation")
    var lastLocation: List<String> = emptyList(),

    @SerializedName("timerStatus")
    var timerStatus: String? = null,

    @SerializedName("user_id")
    var userId: Int? = null,

    @SerializedName("loop_id")
    var loopId: Int? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("updated_at")
    var updatedAt: String? = null,

    @SerializedName("timesheet_id")
    var timesheetId: String? = null,

    @SerializedName("paidHours")
    var paidHours: String? = null,

    @SerializedName("totalHours")
    var totalHours: String? = null,

    @SerializedName("unpaidHours")
    var unpaidHours: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("isApproved")
    var isApproved: Int? = null,

    @SerializedName("approver_id")
    var approverId: String? = null,

    @SerializedName("isManual")
    var isManual: Int? = null,

    @SerializedName("nanny_id")
    var nannyId: String? = null,
)
