/*
 * One step count with start and end times, filled in milliseconds by the extractor.
 */
package com.alnevex.loop.stepCount

data class StepEntry(val startTime: Long, val endTime: Long, val stepCount: Int)
