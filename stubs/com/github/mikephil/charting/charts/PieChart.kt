// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// A View drawing a pie plainly: one arc per entry, sized by its share of the total, in the data set's
// colours, with each value written inside its slice and, if enabled, a hole of holeColor in the middle.
// It draws at once (no animation), and has no legend, description or entry labels.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class PieChart(context: Context) : View(context) {
    var data: PieData? = null
    val description = Description()
    val legend = Legend()
    var isDrawHoleEnabled: Boolean = true
    /** Hole radius, in percent of the pie's radius. */
    var holeRadius: Float = 50f
    /** Radius of the translucent ring around the hole, in percent of the pie's radius. */
    var transparentCircleRadius: Float = 55f
    private var holeColor: Int = Color.WHITE

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    fun setHoleColor(color: Int) {
        holeColor = color
        invalidate()
    }

    // The entries carry no labels, so there are no entry labels to draw or style.
    fun setEntryLabelColor(color: Int) {}
    fun setEntryLabelTextSize(size: Float) {}
    fun setDrawEntryLabels(enabled: Boolean) {}

    // Slices are always drawn as full wedges with the hole painted over them.
    fun setDrawSlicesUnderHole(enabled: Boolean) {}

    // Values are always drawn as they are, not as percentages.
    fun setUsePercentValues(enabled: Boolean) {}

    // No animation: the chart draws its data at once.
    fun animateXY(durationMillisX: Int, durationMillisY: Int, easingX: Easing, easingY: Easing) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return
        val density = resources.displayMetrics.density
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // The gap between slices, turned from a length at the rim into degrees.
        val gap = Math.toDegrees((set.sliceSpace * density / radius).toDouble()).toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = set.valueTextSize * density
        var start = -90f
        set.entries.forEachIndexed { i, entry ->
            val sweep = 360f * entry.value / total
            paint.color = if (set.colors.isEmpty()) Color.GRAY else set.colors[i % set.colors.size]
            canvas.drawArc(oval, start + gap / 2, (sweep - gap).coerceAtLeast(0f), true, paint)
            start += sweep
        }

        if (isDrawHoleEnabled) {
            if (transparentCircleRadius > holeRadius) {
                paint.color = holeColor
                paint.alpha = 100
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint)
            }
            paint.color = holeColor
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint)
        }

        // Each value sits in the middle of its slice's ring (between the hole and the rim).
        val holeR = if (isDrawHoleEnabled) radius * holeRadius / 100f else 0f
        val textR = (radius + holeR) / 2f
        paint.color = set.valueTextColor
        start = -90f
        for (entry in set.entries) {
            val sweep = 360f * entry.value / total
            if (sweep > 0f) {
                val mid = Math.toRadians((start + sweep / 2).toDouble())
                val x = cx + textR * cos(mid).toFloat()
                val y = cy + textR * sin(mid).toFloat() - (paint.descent() + paint.ascent()) / 2
                val v = entry.value
                canvas.drawText(if (v % 1f == 0f) v.toInt().toString() else v.toString(), x, y, paint)
            }
            start += sweep
        }
    }
}
