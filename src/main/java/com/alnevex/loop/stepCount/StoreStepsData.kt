/*
 * Keeps a running step total in private SharedPreferences, adding steps from each Google Fit
 * LocalDataSet passed to processAndSaveSteps. Each data point becomes a StepEntry whose count is
 * read from the first field whose name contains "steps". Entries that end after the stored
 * last-save time are added to the stored total. The total and the current wall-clock time are then
 * written back. resetStepCount zeroes both values, so the next call counts every entry again.
 */
package com.alnevex.loop.stepCount

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataPoint
import com.google.android.gms.fitness.data.LocalField
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class StoreStepsData(context: Context) {


    private val TAG="PersistentStepCounter"

    private val prefs: SharedPreferences
    private val PREF_NAME = "StepCounterPrefs"
    private val KEY_TOTAL_STEPS = "totalSteps"
    private val KEY_LAST_SAVE_TIME = "lastSaveTime"



    init {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun processAndSaveSteps(dataSet: LocalDataSet) {
        val stepData = extractStepData(dataSet)

        // Calculate total new steps detected by Google Fit
        val newStepsCount = stepData.sumOf { it.stepCount }

        // Get the previous saved total and last save time
        val previousTotal = getTotalSteps()
        // Defaults to 0 when nothing was saved or after a reset, so every entry counts. Example:
        // with lastSaveTime 1000, entries ending at 900 (30 steps) and 1500 (40 steps) add only
        // 40.
        val lastSaveTime = getLastSaveTime()

        // Filter out steps from before the last save time to avoid counting the same steps
        val newValidSteps = stepData.filter { it.endTime > lastSaveTime }.sumOf { it.stepCount }

        // Calculate new total
        val totalSteps = previousTotal + newValidSteps

        // Save the new total and current time
        saveTotalSteps(totalSteps)
        // This stamps the time of the call, not the newest entry's end time, so an entry whose end
        // is later than this moment is still counted on a later call.
        saveLastSaveTime(System.currentTimeMillis())

        // Log the results
        Log.i(TAG, "New steps: $newStepsCount")
        // This differs from the new-steps figure when some entries ended at or before the last
        // save time.
        Log.i(TAG, "Valid steps: $newValidSteps")
        Log.i(TAG, "Total steps: $totalSteps")

        stepData.forEach { entry ->
            Log.i(TAG, "From ${formatTime(entry.startTime)} to ${formatTime(entry.endTime)}: ${entry.stepCount} steps")
        }
    }

    private fun extractStepData(dataSet: LocalDataSet): List<StepEntry> {
        return dataSet.dataPoints.map { dp: LocalDataPoint ->
            val stepCount = dp.getValue(getStepField(dp))?.asInt() ?: 0
            StepEntry(
                startTime = dp.getStartTime(TimeUnit.MILLISECONDS),
                endTime = dp.getEndTime(TimeUnit.MILLISECONDS),
                stepCount = stepCount
            )
        }
    }

    private fun getStepField(dp: LocalDataPoint): LocalField {
        // The match is a case-insensitive substring test, and the first matching field in the data
        // type's order wins.
        return dp.dataType.fields.find { field ->
            field.name.contains("steps", ignoreCase = true)
        } ?: throw IllegalStateException("Step field not found in data point")
    }

    private fun getTotalSteps(): Int {
        return prefs.getInt(KEY_TOTAL_STEPS, 0)
    }

    private fun saveTotalSteps(steps: Int) {
        // apply() writes asynchronously, and the total and the time are saved as two separate
        // edits.
        prefs.edit().putInt(KEY_TOTAL_STEPS, steps).apply()
    }

    private fun getLastSaveTime(): Long {
        return prefs.getLong(KEY_LAST_SAVE_TIME, 0)
    }

    private fun saveLastSaveTime(time: Long) {
        prefs.edit().putLong(KEY_LAST_SAVE_TIME, time).apply()
    }

    private fun formatTime(timeInMillis: Long): String {
        // A new formatter is built on each call, using the device's default locale and time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return dateFormat.format(Date(timeInMillis))
    }

    // Resets the stored step total and last save time
    fun resetStepCount() {
        saveTotalSteps(0)
        saveLastSaveTime(0)
        Log.i(TAG, "Step count reset to 0")
    }
}
