package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.firestore.ScheduleModel
import com.alnevex.loop.viewmodels.BabyScheduleViewModel

/**
 * Utility class to handle deletion of schedule items.
 *
 * @param babyScheduleViewModel The [BabyScheduleViewModel] instance.
 * @param item The item to be deleted.
 */
internal class DeleteScheduleItemHandler(private val babyScheduleViewModel: BabyScheduleViewModel, private val item: ScheduleModel) : (ScheduleModel) -> Unit {
    /**
     * The argument passed in is not used. Deletion always uses the id of the item given at
     * construction.
     */
    override fun invoke(it: ScheduleModel) = babyScheduleViewModel.deleteScheduleItem(item.id)
}
