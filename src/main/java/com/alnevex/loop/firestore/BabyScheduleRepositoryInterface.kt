/*
 * Declares the contract for reading and changing a baby's schedule: two observers stream the
 * config document and the schedule items as Flows of Result, while delay and edit writes each
 * return a single Result.
 */
package com.alnevex.loop.firestore

import kotlinx.coroutines.flow.Flow

interface BabyScheduleRepositoryInterface {
    suspend fun observeBabyScheduleConfig(babyId: String): Flow<Result<BabyScheduleModel?>>
    suspend fun observeBabyScheduleStream(babyId: String): Flow<Result<List<ScheduleModel>?>>

    suspend fun addDelayToSchedule(babyId: String, delaySeconds: Long): Result<Unit>
    suspend fun removeDelay(babyId: String): Result<Unit>

    suspend fun editScheduleItem(babyId: String, scheduleItemId: String, scheduleData: Map<String, Any?>): Result<Unit>
    suspend fun getEditScheduleItem(babyId: String, scheduleItemId: String): Flow<Result<ScheduleModel>>
    suspend fun generateSchedule(scheduleKey: String): Flow<Result<List<ScheduleModel>?>>
}
