/*
 * Converts a Google Fit LocalDataSet into StepEntry objects, one per data point in the set's
 * order, and logs each point as it goes. The step value comes from the first field of the point's
 * type whose name contains "steps", ignoring case. Start and end times are read in milliseconds. A
 * point whose type has no such field throws IllegalStateException, which ends the whole extraction
 * with no partial list returned.
 */
package com.alnevex.loop.stepCount

import android.util.Log
import com.google.android.gms.fitness.data.LocalDataPoint
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalField
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class StepsDataExtractor {

    private val TAG = "StepDataExtractor"

    fun extractStepData(dataSet: LocalDataSet): List<StepEntry> {
        val stepDataList = mutableListOf<StepEntry>()
        Log.i(TAG, "Data returned for Data type: ${dataSet.dataType.name}")

        for (dp in dataSet.dataPoints) {
            // The field is looked up again for each point, so points of differing types in one set
            // each resolve their own step field.
            val steps = dp.getValue(getStepField(dp)).asInt()
            val startTime = dp.getStartTime(TimeUnit.MILLISECONDS)
            val endTime = dp.getEndTime(TimeUnit.MILLISECONDS)
            stepDataList.add(StepEntry(startTime, endTime, steps))

            // Log each data point
            logDataPoint(dp)
        }
        return stepDataList
    }

    private fun getStepField(dp: LocalDataPoint): LocalField {
        // The step field is the first one whose name contains "steps", ignoring case
        return dp.dataType.fields.firstOrNull { it.name.contains("steps", true) }
            ?: throw IllegalStateException("Step field not found in data point")
    }

    /**
     * Logs every field of the point, not only the step field.
     */
    private fun logDataPoint(dp: LocalDataPoint) {
        Log.i(TAG, "Data point:")
        Log.i(TAG, "\tType: ${dp.dataType.name}")
        Log.i(TAG, "\tStart: ${formatTime(dp.getStartTime(TimeUnit.MILLISECONDS))}")
        Log.i(TAG, "\tEnd: ${formatTime(dp.getEndTime(TimeUnit.MILLISECONDS))}")
        for (field in dp.dataType.fields) {
            Log.i(TAG, "\tField: ${field.name} Value: ${dp.getValue(field)}")
        }
    }

    private fun formatTime(timeInMillis: Long): String {
        // Uses the device's default time zone and locale, to whole seconds.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(timeInMillis))
    }
}
