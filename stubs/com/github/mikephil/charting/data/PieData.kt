// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// The data a PieChart draws: one data set.
package com.github.mikephil.charting.data

class PieData(val dataSet: PieDataSet)
