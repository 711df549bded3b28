package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.firestore.ScheduleModel

/**
 * Times are compared as strings, so "9:00" sorts after "10:00"; a non-ScheduleModel or null
 * element throws.
 */
class ScheduleTimeComparator<T> : Comparator<T> {
    override fun compare(p0: T?, p1: T?): Int {
        return compareValues(
            (p0 as ScheduleModel).time.toString(),
            (p1 as ScheduleModel).time.toString()
        )
    }
}
