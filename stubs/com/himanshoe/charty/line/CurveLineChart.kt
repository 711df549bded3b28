// Stand-in for charty (com.himanshoe.charty), which no package registry here serves.
// Draws the points as a line in lineColor on a Canvas filling its parent, the x and y ranges of the
// points spread over the whole area, with the area under the line filled by a vertical gradient of
// chartColors (top to bottom).
package com.himanshoe.charty.line

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.himanshoe.charty.line.model.LineData

@Composable
fun CurveLineChart(
    lineData: List<LineData>,
    chartColors: List<Color>,
    lineColor: Color,
) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        if (lineData.isEmpty()) return@Canvas
        val minX = lineData.minOf { it.xValue }
        val minY = lineData.minOf { it.yValue }
        val spanX = (lineData.maxOf { it.xValue } - minX).takeIf { it > 0f } ?: 1f
        val spanY = (lineData.maxOf { it.yValue } - minY).takeIf { it > 0f } ?: 1f
        val points = lineData.map {
            (it.xValue - minX) / spanX * size.width to size.height - (it.yValue - minY) / spanY * size.height
        }

        // Each segment is a cubic curve whose control points sit halfway along it, level with its ends.
        val line = Path()
        line.moveTo(points[0].first, points[0].second)
        for (i in 1 until points.size) {
            val (px, py) = points[i - 1]
            val (x, y) = points[i]
            line.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y)
        }

        val area = Path()
        area.addPath(line)
        area.lineTo(points.last().first, size.height)
        area.lineTo(points[0].first, size.height)
        area.close()
        drawPath(area, Brush.verticalGradient(chartColors))
        drawPath(line, lineColor, style = Stroke(width = 2.dp.toPx()))
    }
}
