package com.alnevex.loop.screens.baby.babySchedule

import com.alnevex.loop.utility.TimeUtils

/**
 * Utility object to calculate the sleep duration between two times.
 *
 * @param start Start time.
 * @param end End time.
 * @return Duration string from [TimeUtils.calculateSleepDuration].
 */
internal object SleepDurationCalculator : (Double, Double) -> String {
    /**
     * Pure delegation. The output format and the handling of an end time before the start time are
     * decided by TimeUtils.
     */
    override fun invoke(start: Double, end: Double): String = TimeUtils.calculateSleepDuration(start, end)
}
