package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.viewmodels.BabyScheduleViewModel

import java.util.Calendar

/**
 * Utility class to handle marking a schedule item as logged.
 *
 * @param babyScheduleViewModel The ViewModel instance to interact with.
 */
internal class MarkScheduleLoggedHandler(private val babyScheduleViewModel: BabyScheduleViewModel, private val calendar: Calendar) : (String) -> Unit {
    /**
     * The calendar is read at call time, not at construction. Its instant is sent as whole epoch
     * seconds, with milliseconds truncated.
     */
    override fun invoke(documentId: String) = babyScheduleViewModel.markScheduleAsLogged(
        documentId,
        calendar.toInstant().epochSecond
    )
}
