/*
 * Renders one day's driving report. It shows a date header, then, for each drive, a time range
 * with its length, three summary cards, a clickable map image and, if enabled, a speed curve
 * chart. DrivingReportView loops over the drive list and hands each drive's speed samples to
 * getGraphData, which turns them into numbered chart points. Tapping a drive's image passes that
 * drive's location list back to the caller through onDriveClick, so what happens next is up to the
 * caller.
 */
package com.alnevex.loop.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.himanshoe.charty.line.CurveLineChart
import com.himanshoe.charty.line.model.LineData
import com.alnevex.loop.R
import com.alnevex.loop.data.responsemodels.Drive
import com.alnevex.loop.data.responsemodels.LocationArrayList
import com.alnevex.loop.data.responsemodels.Speed
import com.alnevex.loop.screens.loopSafety.DriveSummaryCards

/**
 * The fallback message appears only when list is null. An empty list leaves just the date header
 * with nothing under it. When isSafetyGraphsEmpty is true, the chart section is hidden for every
 * drive, whatever speed data each one has.
 */
@Composable
fun DrivingReportView(
    date: String,
    list: List<Drive>?,
    onDriveClick: (List<LocationArrayList>) -> Unit,
    isSafetyGraphsEmpty: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = date,
                fontSize = 17.sp,
                fontWeight = FontWeight.W700,
            )
        }
        // A null list and an empty list are handled differently here: only null shows the message,
        // while an empty list falls to forEach and draws no rows.
        if (list == null) {
            Text(
                text = "No drive data recorded."
            )
        } else
            list.forEach {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = it.startTimeNew.toString() + " - " + it.endTimeNew.toString(),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W800,
                        )
                        Spacer(modifier = Modifier.width(20.dp))
                        // Turns driveTime into minutes by dividing by 60, so 600 becomes 10. The
                        // let skips the division and keeps null when driveTime is absent.
                        val minutes = it.driveTime?.let { it1 -> it1 / 60 }
                        Text(
                            text = "${minutes}Min",
                            fontSize = 20.sp,
                            fontWeight = FontWeight.W800,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                    // With SpaceBetween, the first card sits at the left edge, the last at the
                    // right edge, and the middle one is centred between them.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 18.dp, vertical = 25.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        DriveSummaryCards(
                            "TOTAL DRIVE",
                            it.TotalDrive.toString()
                        )
                        DriveSummaryCards(
                            "MAX SPEED",
                            it.MaxSpeed.toString()
                        )
                        DriveSummaryCards(
                            "DRIVING ALERTS",
                            it.maxCount.toString()
                        )
                    }
                    // Modifier order matters here. Clipping before clickable limits the touch
                    // feedback to the rounded shape, and the fixed 130dp height sets how tall the
                    // image area is.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clip(RoundedCornerShape(10)) // Apply slight rounding
                            .fillMaxWidth()
                            .clickable { onDriveClick(it.locationArrayList) }
                            .height(130.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The same avatar drawable is used both while the image loads and if
                        // loading fails. ContentScale.None draws the image at its own size without
                        // scaling it.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(it.url.toString())
                                .crossfade(true)
                                .build(),
                            contentDescription = "user_profile_picture",
                            modifier = Modifier.fillMaxSize(),
                            placeholder = painterResource(R.drawable.avatar_1),
                            error = painterResource(R.drawable.avatar_1),
                            contentScale = ContentScale.None
                        )
                    }
                    // Two checks must pass for a chart to appear: graphs must not be flagged
                    // empty, and the drive must have speed samples. Otherwise either nothing or a
                    // text message is shown instead.
                    if (!isSafetyGraphsEmpty) {
                        // Empty speed lists are caught here, so getGraphData's own single-point
                        // fallback is never reached from this screen.
                        if (it.speed.isEmpty()) {
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    text = "No Chart Data available"
                                )
                            }
                        } else {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(200.dp)
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The chart gets the converted points, a two-colour list running
                                // from primary to transparent, and the primary colour.
                                CurveLineChart(
                                    getGraphData(it.speed),
                                    listOf(
                                        MaterialTheme.colorScheme.primary,
                                        Color.Transparent
                                    ),
                                    MaterialTheme.colorScheme.primary,
                                )
                            }
                        }
                    }
                    // Adds a gap after each drive so that consecutive drives stay visually apart.
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
    }
}

/**
 * Turns speed samples into chart points, numbering x from 1 in list order and using maxSpeed as y,
 * with null counted as 0. For example, maxSpeed values 40, null and 55 give (1,40), (2,0) and
 * (3,55). An empty list gives a single point at (1,1), so the result always has at least one
 * point.
 */
fun getGraphData(speeds: List<Speed>): List<LineData> {
    val graphData = speeds

    if (graphData.isEmpty()) {
        return listOf(
            LineData(1F, 1F)
        )
    }

    // Points are appended in the same order as the input, so the x values rise by one with no
    // gaps.
    val follwerData = arrayListOf<LineData>()
    graphData.forEachIndexed { index, item ->
        follwerData.add(
            LineData(
                (index + 1).toFloat(),
                (item.maxSpeed ?: 0).toFloat()
            )
        )
    }

    return follwerData
}
