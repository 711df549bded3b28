/*
 * Carries a nullable key, name and status, read under identical JSON names.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

data class CalendarTaskDetail(
    val key: Int?,
    val name: String?,
    val status: String?
)
