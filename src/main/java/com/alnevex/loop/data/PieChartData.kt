/*
 * Describes one labelled pie slice with a float value and optional color.
 */
package com.alnevex.loop.data

data class PieChartData(
    val label: String,
    val value: Float,
    val color: Int? = null // Optional color
)
