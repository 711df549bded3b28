/*
 * Gson maps JSON objects with snake_case keys such as photo_url and due_date onto this class;
 * every field is a nullable String defaulting to null, so missing keys stay null.
 */
package com.alnevex.loop.data

import com.google.gson.annotations.SerializedName

data class CalendarTodoData(
    @SerializedName("id") var id: String? = null,
    @SerializedName("photo_url") var photoUrl: String? = null,
    @SerializedName("due_date") var dueDate: String? = null,
    @SerializedName("task_name") var taskName: String? = null,
    @SerializedName("repetition") var repetition: String? = null,
    @SerializedName("location") var location: String? = null
)
