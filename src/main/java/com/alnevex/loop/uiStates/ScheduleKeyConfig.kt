/*
 * Optional single key and optional key list, both null unless set.
 */
package com.alnevex.loop.uiStates

data class ScheduleKeyConfig(
    val neededKey: String? = null,
    val neededKeyList: List<String>? = null
)
