// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// The chart's description label setting; the stand-in PieChart draws no description.
package com.github.mikephil.charting.components

class Description {
    var isEnabled: Boolean = true
}
