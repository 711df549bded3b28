/*
 * Converts between epoch seconds, seconds since midnight and display strings for times and
 * durations, and finds the next entry in a schedule list. Epoch values are placed in the system
 * default time zone, while schedule times and picked times are plain second counts from 00:00.
 * findUpcomingScheduleRemainingTime builds on findUpcomingScheduleIndex, so both round each
 * entry's time the same way and share its fallback to index 0. Several methods log errors and
 * return a placeholder string, while getSecondsFromMidnight throws on out-of-range input.
 */
package com.alnevex.loop.utility

import android.util.Log
import com.alnevex.loop.firestore.ScheduleModel
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.roundToInt

object TimeUtils {
    private val TAG = "TimeUtils"

    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")

    private val dateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a")


    // Always formats in the system time zone
    fun formatUnixTimestamp(timestamp: Long, useLocalTimezone: Boolean = false): String {
        // Create ZonedDateTime from Unix timestamp (seconds since epoch)
        val zonedDateTime = try {
            // Instant.ofEpochSecond throws for values outside Instant's range; that case is logged
            // and leaves zonedDateTime null, which the format step turns into "N/A".
            Instant.ofEpochSecond(timestamp).atZone(ZoneId.systemDefault())
        } catch (e: Exception) {
            Log.e(TAG, "Error formatting timestamp: $e")
            null
        }

        // Format the date
        return try {
            zonedDateTime?.format(timeFormatter) ?: "N/A"
        } catch (e: Exception) {
            Log.e("BabyScheduleViewModel", "Error formatting timestamp: $e")
            "Time format error"
        }
    }


    // Format time from seconds
    fun convertBabyTimeStamp(timestamp: Long?): String {

        // Create ZonedDateTime from Unix timestamp (seconds since epoch)
        val zonedDateTime = try {
            // A null timestamp is read as epoch 0, so it formats as the local clock time of the
            // epoch start rather than as "N/A".
            Instant.ofEpochSecond(timestamp ?: 0L).atZone(ZoneId.systemDefault())
        } catch (e: Exception) {
            Log.e(TAG, "Error formatting timestamp: $e")
            null
        }

        // Format the date
        return try {
            zonedDateTime?.format(timeFormatter) ?: "N/A"
        } catch (e: Exception) {
            Log.e("BabyScheduleViewModel", "Error formatting timestamp: $e")
            "Time format error"
        }
    }

    fun getEndTimeFromDuration(
        startTimestamp: Long?,
        endTime: Long?,
        startTimeInSeconds: Int
    ): String {
        return try {
            val durationInSeconds = if (startTimestamp != null && endTime != null) {
                abs(endTime - startTimestamp).toInt()
            } else {
                0
            }
            // Example: start 1000, end 4600 and startTimeInSeconds 28800 give 28800 + 3600 =
            // 32400, shown as "09:00 AM"; a missing start or end shows the start time itself.
            val endTimeInSeconds = startTimeInSeconds + durationInSeconds
            formatSecondsSinceMidnight(endTimeInSeconds)
        } catch (e: Exception) {
            Log.e(TAG, "Error calculating end time: $e")
            "N/A"
        }
    }

    fun formatSecondsSinceMidnight(seconds: Int): String {
        val duration = Duration.ofSeconds(seconds.toLong())
        // LocalTime arithmetic wraps around midnight, so 90000 seconds becomes 01:00 AM, and the
        // padded "hh" pattern differs from timeFormatter's "h".
        val time = LocalTime.MIDNIGHT.plus(duration)
        val formatter = DateTimeFormatter.ofPattern("hh:mm a")
        return time.format(formatter)
    }


    fun getSecondsFromMidnight(hours: Int, min: Int): Int {
        // Out-of-range values throw IllegalArgumentException to the caller; example: 7 and 30 give
        // 25200 + 1800 = 27000.
        require(hours in 0..23) { "Hours must be between 0 and 23" }
        require(min in 0..59) { "Minutes must be between 0 and 59" }
        // Convert time to seconds since midnight
        val secondsSinceMidnight = (hours * 3600) + (min * 60)
        Log.d("BabyScheduleViewModel", "Seconds from midnight of picked time: $secondsSinceMidnight")
        return secondsSinceMidnight
    }

    fun getSecondsElapsedSinceMidnightFromTimestamp(epochTimestamp: Long): String {
        return try {
            val zoneId = ZoneId.systemDefault()
            val localDateTime = Instant.ofEpochSecond(epochTimestamp).atZone(zoneId).toLocalDateTime()

            val startOfDay = localDateTime.toLocalDate().atStartOfDay() // 00:00:00 of the same day
            // Only the local time of day is kept, so a moment at 06:30 local time gives "23400" on
            // any date; errors give "0".
            val durationInSeconds = localDateTime.toLocalTime().toSecondOfDay().toString()
            durationInSeconds
        } catch (e: Exception) {
            Log.e(TAG, "epoch to seconds from midnight conversion error: $e")
            "0"
        }
    }

    // Sleep duration formatted as "X h Y m Z s"
    fun calculateSleepDuration(startTime: Double?, endTime: Double?): String {
        // Calculate duration in seconds
        val durationInSeconds = if (startTime != null && endTime != null) {
            abs(endTime - startTime).toInt()
        } else {
            0
        }

        // Convert seconds to hours, minutes, and seconds
        val hours = durationInSeconds / 3600
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60

        // Format the duration string based on non-zero components
        return buildString {
            if (hours > 0) {
                append("$hours h ")
            }
            if (minutes > 0) {
                append("$minutes m ")
            }
            if (seconds > 0) {
                append("$seconds s")
            }
        }.trim()
    }

    // Convert seconds to readable duration
    fun secondsToDuration(seconds: Long?): String {
        if (seconds == null) return "N/A"
        // Zero and negative inputs both give "0 sec"; otherwise 3660 gives "1 h 1 min", leaving
        // out zero parts.
        if (seconds <= 0) return "0 sec"

        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        val parts = mutableListOf<String>()
        if (hours > 0) parts.add("$hours h")
        if (minutes > 0) parts.add("$minutes min")
        if (remainingSeconds > 0) parts.add("$remainingSeconds sec")

        return parts.joinToString(" ")
    }

    fun findUpcomingScheduleIndex(
        schedule: List<ScheduleModel>,
        currentTimeInSeconds: Int
    ): Int {

        // fallback index when no schedule is upcoming
        var upcomingScheduleIndex: Int = 0

        try {
            // Takes the first entry in list order whose rounded time, null read as 0, is at or
            // after the current second, so it is the nearest upcoming one only when the list is
            // sorted; -1 becomes the fallback 0.
            val index =
                schedule.indexOfFirst { (it.time?.toDouble()?.roundToInt() ?: 0) >= currentTimeInSeconds }
                    .takeIf { it != -1 }

            return index ?: upcomingScheduleIndex

        } catch (e: Exception) {
            Log.d("BabyScheduleViewModel", "Error finding upcoming schedule index: $e")
        }
        return upcomingScheduleIndex
    }

    fun findUpcomingScheduleRemainingTime(
        schedule: List<ScheduleModel>,
        currentTimeInSeconds: Int
    ): String {
        return try {
            // An empty list makes the lookup at index 0 throw, which is caught and gives "0".
            val upcomingSchedule = schedule[findUpcomingScheduleIndex(schedule, currentTimeInSeconds)]
            val upcomingTime = upcomingSchedule.time?.toDouble()?.roundToInt() ?: 0
            val totalSeconds = upcomingTime - currentTimeInSeconds
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            var result = ""
            // Seconds are dropped: 3725 seconds ahead gives "1 h 2 m " with a trailing space, and
            // a fallback entry earlier than now makes the difference negative, so the result is
            // empty.
            if (hours > 0) result += "$hours h "
            if (minutes > 0) result += "$minutes m "
            result
        } catch (e: Exception) {
            Log.d("BabyScheduleViewModel", "Error finding upcoming schedule remaining time: $e")
            "0"
        }
    }

    fun getHoursFromSeconds(seconds: Float): Float {
        // Example: 5400 seconds gives 1.5 hours.
        return seconds / 3600
    }

}
