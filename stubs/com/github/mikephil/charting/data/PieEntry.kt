// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry here serves.
// One pie slice's value.
package com.github.mikephil.charting.data

class PieEntry(val value: Float)
