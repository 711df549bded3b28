package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.firestore.ScheduleModel

/**
 * Orders schedule entries by time of day. time holds seconds since midnight as text; a null or
 * unreadable time counts as midnight.
 */
class ScheduleTimeComparator : Comparator<ScheduleModel> {
    override fun compare(o1: ScheduleModel, o2: ScheduleModel): Int {
        // Compared as numbers: as text, "7200" (2 AM) would sort after "36000" (10 AM).
        return compareValues(o1.time?.toDoubleOrNull() ?: 0.0, o2.time?.toDoubleOrNull() ?: 0.0)
    }
}
