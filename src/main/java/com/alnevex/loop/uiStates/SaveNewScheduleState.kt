/*
 * Immutable loading flag plus one success flag per save step, all false initially.
 */
package com.alnevex.loop.uiStates

data class SaveNewScheduleState(
    val isSaveScheduleLoading: Boolean = false,
    val deleteOldScheduleSuccess: Boolean = false,
    val saveNewScheduleSuccess: Boolean = false,
    val updateBabyDocumentSuccess: Boolean = false
)
