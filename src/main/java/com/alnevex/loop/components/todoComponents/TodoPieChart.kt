package com.alnevex.loop.components.todoComponents

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.alnevex.loop.R
import com.alnevex.loop.data.PieChartData

@Composable
fun TodoPieChart(
    todoGraphData: List<PieChartData>,
    modifier: Modifier = Modifier
) {
    // cardColors() is composable, so it is read here rather than inside the factory or update
    // lambdas, then converted to an ARGB int for the View API.
    val cardBackgroundColor = CardDefaults.cardColors().containerColor
    val holeColor = cardBackgroundColor.toArgb()
    // The empty branch avoids building a chart with no entries.
    if (todoGraphData.isEmpty()) {

        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "No data available",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    } else {

        AndroidView(
            factory = { context ->
                PieChart(context).apply {
                    // The view fills its parent, so its actual size comes from the Compose
                    // modifier.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    description.isEnabled = false
                    isDrawHoleEnabled = true
                    legend.isEnabled = false
                    legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                    setEntryLabelColor(ContextCompat.getColor(context, R.color.white))
                    setHoleColor(holeColor)
                    // The animation is started in the factory, so it plays when the view is
                    // created, not on each data update.
                    animateXY(1800, 1800, Easing.EaseInOutSine, Easing.EaseInOutSine)
                    holeRadius = 35f
                    // Setting the transparent circle equal to the hole radius leaves no
                    // translucent ring around the 35 percent hole.
                    transparentCircleRadius = holeRadius
                    setDrawSlicesUnderHole(true)
                    setEntryLabelTextSize(12f)
                    setDrawEntryLabels(true)
                    // Slice values show raw numbers rather than percentages.
                    setUsePercentValues(false)

                }
            },
            modifier = modifier
                .fillMaxWidth()
                .padding(0.dp),
            update = { chart ->
                updatePieChartWithData(chart, todoGraphData)

                chart.setHoleColor(holeColor)
            }
        )
    }
}

/**
 * Builds one slice per item in list order, with a parallel colors list at the same indexes; each
 * loop pass adds exactly one of each, keeping the two lists the same length.
 */
fun updatePieChartWithData(chart: PieChart, data: List<PieChartData>) {

    val entries = ArrayList<PieEntry>()
    val colors = ArrayList<Int>()
    for (item in data) {
        // The entry gets only the value, so the item's label is used only to pick its color.
        entries.add(PieEntry(item.value))

        // The color is matched on exact label text, so "Completed Regular" gets
        // ChartColors.completedRegular, while any unmatched label falls back to grey with 0.7 in
        // every channel, alpha included.
        val color = when (item.label) {
            "Completed Regular" -> ChartColors.completedRegular
            "Completed Recurring" -> ChartColors.completedRecurring
            "Pending Regular" -> ChartColors.pendingRegular
            "Pending Recurring" -> ChartColors.pendingRecurring
            else -> Color(0.7f, 0.7f, 0.7f, 0.7f)
        }
        colors.add(color.toArgb())
    }

    val dataSet = PieDataSet(entries, "").apply {
        this.colors = colors
        xValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        yValuePosition = PieDataSet.ValuePosition.INSIDE_SLICE
        sliceSpace = 3f
        valueTextColor = Color.White.toArgb()
        valueTextSize = 14f
    }

    // The new PieData replaces the previous data, and invalidate forces the redraw that assigning
    // data alone does not trigger.
    chart.data = PieData(dataSet)
    chart.invalidate()
}
