// Stand-in for charty (com.himanshoe.charty), which no package registry here serves.
// One point of a line chart.
package com.himanshoe.charty.line.model

class LineData(val xValue: Float, val yValue: Float)
