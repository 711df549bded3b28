// Stand-in for play-services-fitness, which no package registry here serves. A read of one data type over a time
// range, optionally split into buckets of a fixed length.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.LocalDataType
import java.util.concurrent.TimeUnit

class LocalDataReadRequest private constructor(
    internal val dataType: LocalDataType,
    internal val startMillis: Long,
    internal val endMillis: Long,
    internal val bucketMillis: Long?
) {
    class Builder {
        private var dataType: LocalDataType? = null
        private var startMillis = 0L
        private var endMillis = 0L
        private var bucketMillis: Long? = null

        fun aggregate(dataType: LocalDataType) = apply { this.dataType = dataType }

        fun bucketByTime(duration: Int, timeUnit: TimeUnit) = apply { bucketMillis = timeUnit.toMillis(duration.toLong()) }

        fun setTimeRange(start: Long, end: Long, timeUnit: TimeUnit) = apply {
            startMillis = timeUnit.toMillis(start)
            endMillis = timeUnit.toMillis(end)
        }

        fun build() = LocalDataReadRequest(checkNotNull(dataType) { "aggregate() was not called" }, startMillis, endMillis, bucketMillis)
    }
}
