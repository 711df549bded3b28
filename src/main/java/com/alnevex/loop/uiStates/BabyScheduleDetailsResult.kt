/*
 * Result of looking up one baby schedule: the found model, a failure exception, or a payload-free
 * NotFound singleton.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.firestore.BabyScheduleModel

sealed class BabyScheduleDetailsResult {
    data class Success(val schedule: BabyScheduleModel) : BabyScheduleDetailsResult()
    data class Error(val exception: Exception) : BabyScheduleDetailsResult()
    object NotFound : BabyScheduleDetailsResult()
}
