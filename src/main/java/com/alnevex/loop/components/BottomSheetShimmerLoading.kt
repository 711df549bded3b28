/*
 * Draws a static placeholder for one list row while content loads: a grey circle beside two grey
 * rounded bars, each passed to shimmerAnimation with the same shape as its background. It takes no
 * parameters and holds no state.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.alnevex.loop.screens.shimmerAnimation

@Composable
fun BottomSheetShimmerLoading() {
    // The 18dp side padding leaves the children a width of the screen minus 36dp. For example, a
    // 360dp screen leaves 324dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // This circle is measured first at a fixed 62dp, so the Column gets whatever width
        // remains.
        Box(
            modifier = Modifier
                .background(color = Color.LightGray, shape = CircleShape)
                .shimmerAnimation(shape = CircleShape)
                .size(62.dp)
                .clip(CircleShape)
        )
        // The two paddings add up to 20dp at the start and 100dp at the end. From the 262dp left
        // on a 360dp screen, the bars get 142dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(end = 80.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Box(
                modifier = Modifier
                    .background(color = Color.LightGray, shape = RoundedCornerShape(10.dp))
                    .shimmerAnimation(shape = RoundedCornerShape(10.dp))
                    .fillMaxWidth()
                    .height(20.dp)

            )

            // The extra 30dp end padding makes the second bar shorter than the first. In the
            // example it is 112dp instead of 142dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 30.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Box(
                    modifier = Modifier
                        .background(color = Color.LightGray, shape = RoundedCornerShape(10.dp))
                        .shimmerAnimation(shape = RoundedCornerShape(10.dp))
                        .padding(end = 10.dp)
                        .fillMaxWidth()
                        .height(16.dp)

                )

            }

        }
    }
}
