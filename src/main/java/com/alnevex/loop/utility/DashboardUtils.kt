package com.alnevex.loop.utility

import android.util.Log
import com.alnevex.loop.firestore.AgeCalculator
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object DashboardUtils {
    /**
     * Returns null without calling the calculator when the timestamp is null; the log line then
     * prints nulls.
     */
    fun convertBirthTimeToMonthAndWeek(birthTimestamp: Double?): AgeCalculator.DetailedAgeResult? {


        val detailedAge = birthTimestamp?.let { AgeCalculator.calculateDetailedAge(it) }

        // Access the properties
        val months = detailedAge?.months
        val weeks = detailedAge?.weeks
        val totalDays = detailedAge?.totalDays


        Log.d("AgeCalculator", "Months: $months, Weeks: $weeks, Days: $totalDays")

        return detailedAge
    }

    fun convertMlToOz(ml: Double?): String {
        if (ml == null) return "NA"
        // For example, 100 ml gives 3.3814, formatted as "3.38".
        val oz = ml * 0.033814  // Conversion factor: 1 ml = 0.033814 fl oz
        return try {
            // The default locale may use a comma as the decimal separator, for example "3,38".
            String.format(Locale.getDefault(), "%.2f", oz)
        } catch (e: Exception) {
            e.printStackTrace()
            "NA"
        }
    }

    fun convertBabyTimeStamp(timestamp: Double?): String {
        val zone = ZoneId.systemDefault()  // device time zone
        val formatter = DateTimeFormatter.ofPattern("h:mm a")  // Formatter for 12-hour format (AM/PM)

        // Convert timestamp in seconds to ZonedDateTime in the device zone
        val zonedDateTime: ZonedDateTime? = timestamp?.let {
            // The timestamp is read as seconds, and toLong drops any fractional part before the
            // local wall time is taken.
            Instant.ofEpochSecond(it.toLong())
                .atZone(zone)  // Convert to local time
        }

        // Return the formatted time or "NA"
        return zonedDateTime?.format(formatter) ?: "NA"
    }

    fun secondsToDuration(seconds: Long?): String {
        if (seconds == null) return "NA"
        // Past this check at least one part is non-zero, so the joined string is never empty. For
        // example, 3725 gives "1 h 2 min 5 sec" and 3600 gives "1 h".
        if (seconds <= 0) return "0 sec"

        try {
            // Convert to hours, minutes, and seconds
            val hours = seconds / 3600
            val minutes = (seconds % 3600) / 60
            val remainingSeconds = seconds % 60

            val parts = mutableListOf<String>()

            if (hours > 0) {
                parts.add("$hours h")
            }
            if (minutes > 0) {
                parts.add("$minutes min")
            }
            if (remainingSeconds > 0) {
                parts.add("$remainingSeconds sec")
            }

            // Join non-zero parts with space
            return parts.joinToString(" ")
        } catch (e: Exception) {
            e.printStackTrace()
            return "NA"
        }
    }


}
