// Stand-in for play-services-fitness, which no package registry here serves. What a read returns: buckets of data
// sets, each data set a list of points; a step point holds the steps of its time span in its "steps" field.
package com.google.android.gms.fitness.data

import java.util.concurrent.TimeUnit

class LocalBucket internal constructor(val dataSets: List<LocalDataSet>)

class LocalDataSet internal constructor(val dataType: LocalDataType, val dataPoints: List<LocalDataPoint>)

class LocalDataPoint internal constructor(
    val dataType: LocalDataType,
    private val startMillis: Long,
    private val endMillis: Long,
    private val steps: Int
) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)

    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)

    fun getValue(field: LocalField): LocalValue {
        require(field in dataType.fields) { "${field.name} is not a field of ${dataType.name}" }
        return LocalValue(steps)
    }
}
