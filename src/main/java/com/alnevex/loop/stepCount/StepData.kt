/*
 * Pairs a total step count with an end time stored as Long.
 */
package com.alnevex.loop.stepCount

data class StepData(
    val totalSteps: Int,
    val endTime: Long)
