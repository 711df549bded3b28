/*
 * One day's step count and its bounds, all kept as formatted text.
 */
package com.alnevex.loop.stepCount

data class StepsData(
    val stepValue: String,
    val toDatetime: String,
    val fromDatetime: String
)
