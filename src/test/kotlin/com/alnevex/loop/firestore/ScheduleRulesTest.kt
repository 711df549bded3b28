/*
 * Checks ScheduleValidator's outcomes and BabyStaticSchedules' key choice by age in months and
 * weeks. It also checks AgeCalculator's months and weeks for a birth a set number of days ago.
 */
package com.alnevex.loop.firestore

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The rules the baby-schedule jobs rest on: which schedule an age needs, and whether a stored one still fits. */
class ScheduleRulesTest {

    /**
     * Runs the suspending validate synchronously with its defaults of no keys and an unmodified
     * schedule.
     */
    private fun validate(current: String?, key: String? = null, keys: List<String>? = null, modified: Boolean = false) =
        runBlocking { ScheduleValidator().validate(current, key, keys, modified) }

    /**
     * A "null" current schedule throws IllegalStateException, a current schedule not among the
     * required ones throws a mismatch, and a matching but modified one throws. A current schedule
     * found among several choices passes.
     */
    @Test
    fun validatorReportsAMissingScheduleThenAMismatchThenAModification() {
        assertThrows(IllegalStateException::class.java) { validate("null", key = "3") }
        assertThrows(ScheduleMismatchException::class.java) { validate("2", key = "3", modified = true) }
        assertThrows(ScheduleMismatchException::class.java) { validate("12", keys = listOf("13 1 nap", "13 2 naps")) }
        assertThrows(ModifiedScheduleException::class.java) { validate("3", key = "3", modified = true) }
        validate("13 2 naps", keys = listOf("13 1 nap", "13 2 naps"))
    }

    @Test
    fun ageAndWeekPickTheScheduleKey() {
        assertEquals("0 week 2", BabyStaticSchedules.getRequiredBabyScheduleKey(0, week = 2)?.key)
        // a baby in its fifth week is still in month 0 but gets the month-1 schedule
        assertEquals("1", BabyStaticSchedules.getRequiredBabyScheduleKey(0, week = 5)?.key)
        // With no week given, month 0 has no schedule.
        assertNull(BabyStaticSchedules.getRequiredBabyScheduleKey(0))
        val choice = BabyStaticSchedules.getRequiredBabyScheduleKey(12, week = 53)
        assertEquals(listOf("12", "12 solids"), choice?.userChoice?.map { it["documentKey"] })
        assertNull(BabyStaticSchedules.getRequiredBabyScheduleKey(30, week = 130))
    }

    @Test
    fun ageCountsAverageMonthsAndStartsAtWeekOne() {
        // The extra minute makes sure the birth lies fully that many days back.
        fun bornDaysAgo(days: Long) = Instant.now().minus(days, ChronoUnit.DAYS).minusSeconds(60).epochSecond.toDouble()
        // With months of about 30.4 days, 60 days is under two months and 61 is just over. Weeks
        // start at one, so 60 days gives 60 / 7 = 8, plus 1, for 9.
        assertEquals(AgeCalculator.DetailedAgeResult(1, 9, 60), AgeCalculator.calculateDetailedAge(bornDaysAgo(60)))
        assertEquals(2, AgeCalculator.calculateDetailedAge(bornDaysAgo(61)).months)
        assertEquals(1, AgeCalculator.calculateDetailedAge(bornDaysAgo(6)).weeks)
        assertEquals(2, AgeCalculator.calculateDetailedAge(bornDaysAgo(7)).weeks)
    }
}
