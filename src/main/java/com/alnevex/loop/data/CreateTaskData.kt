/*
 * Gson turns this class into a task-creation payload using the SerializedName keys, which mix
 * snake_case and camelCase; location becomes a nested object from TaskLocationData, and every
 * other field is a non-null String, numberOfRepeats included.
 */
package com.alnevex.loop.data

import com.google.gson.annotations.SerializedName

data class CreateTaskData(
    @SerializedName("task_name") var task_name: String,
    @SerializedName("due_date") val due_date: String,
    @SerializedName("due_time") val dueTime: String,
    @SerializedName("sendNotifications") val sendNotifications: String,
    @SerializedName("assignee") val assignee: String,
    @SerializedName("location")val location: TaskLocationData,
    @SerializedName("repetition") val repetition: String,
    @SerializedName("taskDetailType") val taskDetailType: String,
    @SerializedName("taskDetails") val taskDetails: String,
    @SerializedName("numberOfRepeats") val numberOfRepeats: String
)
