// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// The slices of a pie with their colours (colors[i] paints entries[i]) and the value text style.
package com.github.mikephil.charting.data

class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var colors: List<Int> = emptyList()
    // Values are always drawn inside their slices.
    var xValuePosition: ValuePosition = ValuePosition.INSIDE_SLICE
    var yValuePosition: ValuePosition = ValuePosition.INSIDE_SLICE
    /** Gap between slices, in dp. */
    var sliceSpace: Float = 0f
    var valueTextColor: Int = android.graphics.Color.BLACK
    /** In dp. */
    var valueTextSize: Float = 13f

    enum class ValuePosition {
        INSIDE_SLICE,
    }
}
