/*
 * Wraps a success JSON object mapping each key to a CalendarTodoItem list.
 */
package com.alnevex.loop.data.responsemodels.responseModelsV2.todoResponseModels

data class CalendarTodoDataModel(
    val success: Map<String, List<CalendarTodoItem>>?
)
