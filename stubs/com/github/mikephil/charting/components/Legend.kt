// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// The chart legend's settings; the stand-in PieChart draws no legend.
package com.github.mikephil.charting.components

class Legend {
    var isEnabled: Boolean = true
    var horizontalAlignment: LegendHorizontalAlignment = LegendHorizontalAlignment.CENTER

    enum class LegendHorizontalAlignment {
        CENTER,
    }
}
