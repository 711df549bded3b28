/*
 * Outcome of adding a schedule: a success flag plus an optional exception, null by default.
 */
package com.alnevex.loop.uiStates

data class AddScheduleResult(
    val isSuccess: Boolean,
    val error: Exception? = null
)
