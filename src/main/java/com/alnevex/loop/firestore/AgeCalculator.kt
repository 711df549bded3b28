package com.alnevex.loop.firestore

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.floor

object AgeCalculator {

    data class DetailedAgeResult(val months: Int, val weeks: Int?, val totalDays: Long)

    /**
     * Calculates age from a birth timestamp (Unix epoch seconds).
     * - months: floor(totalDays / 30.44), using an average gregorian month.
     * - weeks: 1-indexed week number since birth (full weeks elapsed + 1).
     * - totalDays: full days elapsed since birth.
     * On failure, returns zero months and days with no weeks.
     */
    fun calculateDetailedAge(birthTimeStamp: Double): DetailedAgeResult {
        return try {
            // Fractional seconds are dropped; both dates use the system zone.
            val birthDate = LocalDateTime.ofInstant(
                java.time.Instant.ofEpochSecond(birthTimeStamp.toLong()),
                ZoneId.systemDefault()
            )
            val now = LocalDateTime.now()
            val days = ChronoUnit.DAYS.between(birthDate, now)
            // Example: 61 days / 30.44 = 2.004, so 2 months; 60 days gives 1.97, so 1 month.
            val months = floor(days.toDouble() / 30.44).toInt()
            // 0–6 days is week 1; day 7 starts week 2.
            val weeks = (ChronoUnit.WEEKS.between(birthDate, now) + 1).toInt()
            DetailedAgeResult(months, weeks, days)
        } catch (e: Exception) {
            e.printStackTrace()
            DetailedAgeResult(0, null, 0)
        }
    }
}
