package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.firestore.ScheduleModel

// Orders schedule entries by the string form of their time.
class DelayTimeComparator: Comparator<ScheduleModel> {
    override fun compare(first: ScheduleModel, second: ScheduleModel): Int {
        // Compares characters, not numbers: "10" sorts before "9". A null time compares as "null".
        return compareValues("${first.time}", "${second.time}")
    }

}
