package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.firestore.ScheduleModel

class ScheduleTimeComparator : Comparator<ScheduleModel> {
    override fun compare(o1: ScheduleModel, o2: ScheduleModel): Int {
        // Orders by the string form of time, compared character by character.
        return compareValues(o1.time.toString(), o2.time.toString())
    }
}
