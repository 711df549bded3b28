// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// Easing curves named for PieChart.animateXY; the stand-in chart does not animate, so they are names only.
package com.github.mikephil.charting.animation

enum class Easing {
    EaseInOutSine,
}
