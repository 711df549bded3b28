/*
 * Holds one snapshot of the baby schedule screen: the selected baby, the schedule items shown and
 * those for a chosen date, plus loading, error and success flags for logging, delays and edits,
 * and the start and end times being edited. It imports no behaviour of its own and only carries
 * values. As a data class, a changed screen comes from copy() with the changed fields, and
 * equality compares every field.
 */
package com.alnevex.loop.uiStates

import com.alnevex.loop.data.BabyMemberDataModel
import com.alnevex.loop.firestore.BabyScheduleModel
import com.alnevex.loop.firestore.BabyStaticSchedules
import com.alnevex.loop.firestore.ScheduleModel

/**
 * Every parameter has a default, so BabyScheduleState() starts with empty lists, null details, all
 * flags false and the button reading "Add Schedule". The three status fields are var, so they can
 * change on an existing instance without copy().
 */
data class BabyScheduleState(
    val selectedBabyData: BabyMemberDataModel? = null,
    val loadingCurrentSchedule: Boolean = false,
    val schedulesData: List<ScheduleModel> = emptyList(),
    val babyScheduleDetails: BabyScheduleModel? = null,
    val scheduleUnavailable: Boolean = false,
    val babyScheduleDetailsErrorText: String? = null,
    val babyScheduleStreamError: Boolean = false,
    val babyScheduleStreamErrorText: String? = null,
    val scheduleMismatch: Boolean = false,
    val scheduleModified: Boolean = false,
    val scheduleButtonText: String = "Add Schedule",
    val currentScheduleNeededKey: BabyStaticSchedules.ScheduleResult = BabyStaticSchedules.ScheduleResult(),
    val loadingGeneratedSchedule: Boolean = false,
    val recordsForSelectedDate: List<ScheduleModel> = emptyList(),
    val finalSelectedScheduleKey: String = "",
    val successAddingCustomScheduleItem: Boolean = false,
    val successChangingIsModified: Boolean = false,
    var markAsLoggedStatus: MarkLoggedStatus = MarkLoggedStatus.Idle,
    val scheduleDelaySeconds: Long = 0L,
    var addDelayStatus: AddDelayStatus = AddDelayStatus.Idle,
    var removeDelayStatus: RemoveDelayStatus = RemoveDelayStatus.Idle,
    val openSaveDelayDialog: Boolean = false,
    val openRemoveDelayDialog: Boolean = false,
    val successAddDelay: Boolean = false,
    val errorAddDelay: Boolean = false,
    val successRemoveDelay: Boolean = false,
    val errorRemoveDelay: Boolean = false,
    val editScheduleItem: ScheduleModel? = null,
    val loadingEditSchedule: Boolean = false,
    val editScheduleError: Exception? = null,
    val editScheduleTimePicker: Boolean = false,
    val editScheduleModifiedStartTime: String = "",
    val editScheduleModifiedEndTime: String = "",
    val secondsFromMidnightStartEdit: Int = 0
)
