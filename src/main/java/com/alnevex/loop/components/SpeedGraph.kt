package com.alnevex.loop.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.alnevex.loop.data.responsemodels.Speed

@Composable
fun SpeedGraph(speeds:List<Speed>){
   Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
       val speedsize = speeds.map{it.maxSpeed to it.triggerTime}

       //Draw a line curving graph using Bezier curves, skipping points without a speed
       val linePath = Path()
       // An empty list leaves the path empty. Samples are spaced 10 px apart on x, and raw speed is
       // used as the y pixel, which grows downward.
       speedsize.firstOrNull()?.first?.let { linePath.moveTo(0f, it.toFloat()) }
       for (i in 1 until speedsize.size) {
           // A segment is skipped when either neighbour has no speed. Speeds 20 then 40 at i=1
           // give a curve ending at (10, 40).
           val previous = speedsize[i - 1].first ?: continue
           val current = speedsize[i].first ?: continue
           linePath.quadraticBezierTo(i * 10f, previous.toFloat(), i * 10f, current.toFloat())
       }
       Canvas(
           modifier = Modifier
               .fillMaxWidth()
               .padding(8.dp)
        )
       {
           drawPath(
               path = linePath,
               color = Color.Red,
               style = Stroke(width = 3f)
           )
           //Add x-y axis
           drawLine(
               color = Color.Black,
               start = Offset(0f, 0f),
               end = Offset(speedsize.size * 10f, 0f),
               strokeWidth = 1f
           )
           // The y axis is as long as the largest speed. Samples without a maxSpeed are ignored.
           drawLine(
               color = Color.Black,
               start = Offset(0f, 0f),
               end = Offset(0f, speedsize.mapNotNull { it.first }.maxOrNull()?.toFloat() ?: 0f),
               strokeWidth = 1f
           )
       }
   }
}

@Composable
fun GraphTwo(speeds:List<Speed>){

}
