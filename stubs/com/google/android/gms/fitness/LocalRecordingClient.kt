// Stand-in for play-services-fitness, which no package registry here serves. The recording client: subscribe and
// unsubscribe switch the step recording (LocalStepRecorder) on and off; readData sums the recorded steps per time
// bucket of the requested range (one bucket for the whole range unless bucketByTime was given).
package com.google.android.gms.fitness

import com.google.android.gms.fitness.data.LocalBucket
import com.google.android.gms.fitness.data.LocalDataPoint
import com.google.android.gms.fitness.data.LocalDataSet
import com.google.android.gms.fitness.data.LocalDataType
import com.google.android.gms.fitness.request.LocalDataReadRequest
import com.google.android.gms.fitness.result.LocalDataReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class LocalRecordingClient internal constructor() {

    fun subscribe(dataType: LocalDataType): Task<Void> {
        LocalStepRecorder.subscribed = true
        return Tasks.forResult(null)
    }

    fun unsubscribe(dataType: LocalDataType): Task<Void> {
        LocalStepRecorder.subscribed = false
        return Tasks.forResult(null)
    }

    fun readData(request: LocalDataReadRequest): Task<LocalDataReadResponse> {
        val bucketMillis = request.bucketMillis ?: (request.endMillis - request.startMillis)
        val buckets = mutableListOf<LocalBucket>()
        var from = request.startMillis
        while (from < request.endMillis) {
            val to = minOf(from + bucketMillis, request.endMillis)
            val steps = LocalStepRecorder.stepsBetween(from, to)
            val points = if (steps > 0) listOf(LocalDataPoint(request.dataType, from, to, steps)) else emptyList()
            buckets += LocalBucket(listOf(LocalDataSet(request.dataType, points)))
            from = to
        }
        return Tasks.forResult(LocalDataReadResponse(buckets))
    }
}
