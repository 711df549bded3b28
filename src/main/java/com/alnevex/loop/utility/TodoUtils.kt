/*
 * Stateless helpers that turn repetition codes and 24-hour time strings into display text,
 * capitalize a string's first letter, and take a map coordinate from a location state. The parsing
 * and location helpers catch exceptions and return null instead of throwing.
 */
package com.alnevex.loop.utility

import com.google.android.gms.maps.model.LatLng
import com.melvinia.common.extensions.isNotNullOrEmpty
import com.alnevex.loop.location.LocationState
import java.text.SimpleDateFormat
import java.util.Locale

object TodoUtils {

    fun getFormattedRepetitionName(repeat: String, repetitionGap: String? = null): String {
        // Known codes map to fixed labels and unknown codes come back unchanged; custom codes
        // insert a gap that passes isNotNullOrEmpty, e.g. custom_weekly with "3" gives "Every 3
        // weeks" and with "1" gives "Every 1 week".
        return when (repeat) {
            "every_day" -> "Daily"
            "every_week" -> "Weekly"
            "every_2_weeks" -> "Every 2 weeks"
            "every_month" -> "Monthly"
            "every_year" -> "Yearly"
            "custom_daily" -> if (repetitionGap.isNotNullOrEmpty()) "Every $repetitionGap days" else "Custom Daily"
            "custom_weekly" -> if (repetitionGap.isNotNullOrEmpty()) "Every $repetitionGap ${if (repetitionGap == "1") "week" else "weeks"}" else "Custom Weekly"
            "custom_monthly" -> if (repetitionGap.isNotNullOrEmpty()) "Every $repetitionGap ${if (repetitionGap == "1") "month" else "months"}" else "Custom Monthly"
            "custom_yearly" -> "Yearly"
            else -> repeat
        }
    }

    fun capitalizeFirstLetter(value: String): String {

        return try {
            // This return leaves the whole function, so an empty string comes back unchanged; only
            // a lowercase first character is title-cased, so "hello" becomes "Hello".
            if (value.isEmpty()) return value
            val firstChar = value[0]
            buildString {
                append(if (firstChar.isLowerCase()) firstChar.titlecase() else firstChar.toString())
                append(value.substring(1))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }

    }

    fun String.toReadableTime(): String? {
        // Example: "14:05:00" becomes "2:05 PM", and text that fails to parse gives null.
        val inputFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("h:mm a", Locale.getDefault())

        return try {
            val parsedTime = inputFormat.parse(this) // Parse the input time
            parsedTime?.let {
                outputFormat.format(it) // Format to desired output
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getCurrentLatLng(currentLocation: LocationState): LatLng? {
        return try {
            // Only the Success state carries a location; any other state yields null.
            if (currentLocation is LocationState.Success) {
                LatLng(
                    currentLocation.currentLocation.latitude,
                    currentLocation.currentLocation.longitude
                )
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
